package com.norrarel.thecubeapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One row per algorithm: its image beside its text. Rows are inflated into the parent, so they
 * carry layout params that algActivity resizes.
 */
public class AlgAdapter extends ArrayAdapter<String> {

    private final String[] texts;
    private final int[] images;

    public AlgAdapter(Context context, String[] texts, int[] images) {
        super(context, R.layout.alg_item, texts);
        this.texts = texts;
        this.images = images;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.alg_item, parent, false);
        ((ImageView) view.findViewById(R.id.algImage)).setImageResource(images[position]);
        ((TextView) view.findViewById(R.id.algText)).setText(texts[position]);
        return view;
    }
}
