/*
 * The list's adapter: one row per title, in the order of the list it is given, so a row's
 * position is also the track's index in MusicApplication.Music_ID.
 */
package kero.btskero;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class MusicPlayList extends ArrayAdapter<String> {

    public MusicPlayList(Context context, ArrayList<String> titles) {
        super(context, android.R.layout.simple_list_item_1, titles);
    }
}
