/*
 * Butter Knife view binder for SelectNumberActivity. inject looks up each of the twelve widgets by
 * resource id through the Finder and casts it to its field's type, and reset sets the same twelve
 * fields back to null. findRequiredView fails, quoting the field name, when an id is missing from
 * source, so every id here must exist in the layout the activity uses.
 */
package com.dortenor.tapandgo.activity.topup;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class SelectNumberActivity$$ViewInjector
{
	/**
	 * source is the object the Finder searches for views, such as the activity itself. A cast
	 * fails at runtime if the layout declares a different widget class for one of these ids.
	 */
	public static void inject(ButterKnife.Finder finder, final SelectNumberActivity target, Object source)
	{
		target.tagRecent = (TextView) finder.findRequiredView(source, R.id.send_online_recent, "field 'tagRecent'");
		target.tagContact = (TextView) finder.findRequiredView(source, R.id.send_online_contact, "field 'tagContact'");
		target.tagMobile = (TextView) finder.findRequiredView(source, R.id.send_online_mobile, "field 'tagMobile'");
		target.mobileDetail = (LinearLayout) finder.findRequiredView(source, R.id.send_online_mobile_detail, "field 'mobileDetail'");
		target.list = (ListView) finder.findRequiredView(source, R.id.send_online_list, "field 'list'");
		target.searchView = (SearchView) finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
		target.countryCodeDisplayTextview = (TextView) finder.findRequiredView(source, R.id.textview_country_code_display, "field 'countryCodeDisplayTextview'");
		target.countryCodeSpinner = (Spinner) finder.findRequiredView(source, R.id.spinner_mobile_number_country_code, "field 'countryCodeSpinner'");
		target.mobileNumEt = (EditText) finder.findRequiredView(source, R.id.send_online_mobile_number, "field 'mobileNumEt'");
		target.mobileReNumEt = (EditText) finder.findRequiredView(source, R.id.send_online_mobile_re_number, "field 'mobileReNumEt'");
		target.mobileNextButton = (CustomButton) finder.findRequiredView(source, R.id.send_online_mobile_next_button, "field 'mobileNextButton'");
		target.mobileResetButton = (CustomButton) finder.findRequiredView(source, R.id.send_online_mobile_reset_button, "field 'mobileResetButton'");
	}

	/**
	 * Drops the activity's references to its views. After this call, any use of these fields
	 * before another inject sees null.
	 */
	public static void reset(SelectNumberActivity target)
	{
		target.tagRecent = null;
		target.tagContact = null;
		target.tagMobile = null;
		target.mobileDetail = null;
		target.list = null;
		target.searchView = null;
		target.countryCodeDisplayTextview = null;
		target.countryCodeSpinner = null;
		target.mobileNumEt = null;
		target.mobileReNumEt = null;
		target.mobileNextButton = null;
		target.mobileResetButton = null;
	}
}
