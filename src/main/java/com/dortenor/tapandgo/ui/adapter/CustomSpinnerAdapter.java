/*
 * Binds SpinnerItem entries (image, name and email) into spinner rows. The same custom layout
 * serves both the closed spinner and its drop-down, because both overrides delegate to
 * getCustomView. Rows are recycled through a tag holder, and every bind resets all three views.
 * The context must be an Activity, since inflation casts it.
 */
package com.dortenor.tapandgo.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.model.SpinnerItem;

import java.util.List;

/**
 *
 * This class is used as the custom spinner adapter for drawer list.
 *
 */
public class CustomSpinnerAdapter extends ArrayAdapter<SpinnerItem> {
    Context context;
    List<SpinnerItem> spinnerData;
    int layoutResID;

    /**
     * The layout must contain left_pic, text_main_name and sub_text_email. getCustomView looks
     * these up by id whatever text view id is passed to the superclass.
     */
    public CustomSpinnerAdapter(Context context, int resource,
                                int textViewResourceId, List<SpinnerItem> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.layoutResID = resource;
        this.spinnerData = objects;

    }

    public CustomSpinnerAdapter(Context context, int layoutResourceID,
                                List<SpinnerItem> listItems) {
        super(context, layoutResourceID, listItems);
        this.context = context;
        this.layoutResID = layoutResourceID;
        this.spinnerData = listItems;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    /**
     * A recycled view must carry the SpinnerHolder tag set by this method. Each item's drawable id
     * is resolved directly, so it must be a valid resource.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        SpinnerHolder holder;
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            view = inflater.inflate(layoutResID, parent, false);
            holder = new SpinnerHolder();

            holder.userImage = (ImageView) view.findViewById(R.id.left_pic);

            holder.name = (TextView) view.findViewById(R.id.text_main_name);
            holder.email = (TextView) view.findViewById(R.id.sub_text_email);

            view.setTag(holder);

        } else {
            holder = (SpinnerHolder) view.getTag();

        }

        SpinnerItem spinnerItem = spinnerData.get(position);

        holder.userImage.setImageDrawable(view.getResources().getDrawable(
                spinnerItem.getDrawableResID()));
        holder.name.setText(spinnerItem.getName());
        holder.email.setText(spinnerItem.getEmail());

        return view;

    }

    /**
     * Keeps the three looked-up views of one row so that recycled rows skip findViewById.
     */
    private static class SpinnerHolder {
        ImageView userImage;
        TextView name, email;

    }

}
