/*
 * Builds a list adapter whose rows come from the bundled XML resource top_up_bank. The constructor
 * parses that resource once into a list of maps, each holding an icon name and a URL for one bank
 * element. getCount reports how many bank elements were closed. getView binds the icon, resolved
 * by name through CommonUtilities, and the URL onto a TopUpApplyImageView, reusing recycled rows
 * through a tag holder. The parsed list is not changed after construction.
 */
package com.dortenor.tapandgo.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.TopUpApplyImageView;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BankBaseAdapter extends BaseAdapter {

	/**
	 * Holds one map per closed bank element, keyed by the icon and url tag names. A bank element
	 * missing either child simply lacks that key.
	 */
	private List<Map<String, Object>> mData;
	private LayoutInflater mInflater;
	private Activity activity;
	
	private final String xml_nod_bank = "bank";
	private final String xml_nod_bank_icon = "icon";
	private final String xml_nod_bank_url = "url";
	
	
	public BankBaseAdapter(LayoutInflater mInflater, Activity activity) {
		this.mInflater = mInflater;
		this.activity = activity;
		init();
	}
	
	/**
	 * Walks the pull parser events. An icon or url start tag advances one event and stores that
	 * event's text. A bank end tag commits the current map and starts a fresh one, so two bank
	 * elements each with an icon and a url yield two maps. On a parse or IO error, the maps
	 * committed so far are kept, and the parser is closed in finally.
	 */
	private void init(){
		this.mData = new ArrayList<Map<String,Object>>();
		Resources res = activity.getResources();
		XmlResourceParser bankXml = res.getXml(R.xml.top_up_bank);
		if(bankXml == null){
			Log.e("testing", "BankBaseAdapter, bankXml is null");
			return;
		}
		
		try {
			bankXml.next();
			int event = bankXml.getEventType();
			// Values read before the next bank end tag gather in this map. A repeated icon or url
			// tag inside the same bank overwrites the earlier value.
			Map<String, Object> map = new HashMap<String, Object>();
			while (event != XmlPullParser.END_DOCUMENT) {
				if(event==XmlPullParser.START_TAG){
					Log.d("testing", "BankBaseAdapter, bank nod name:" + bankXml.getName());
					if(this.xml_nod_bank_icon.equals(bankXml.getName())){
						bankXml.next();
						Log.d("testing", "BankBaseAdapter, bank icon value:" + bankXml.getText());
						map.put(this.xml_nod_bank_icon, bankXml.getText());
					}else if(this.xml_nod_bank_url.equals(bankXml.getName())){
						bankXml.next();
						Log.d("testing", "BankBaseAdapter, bank url value:" + bankXml.getText());
						map.put(this.xml_nod_bank_url, bankXml.getText());
					}
				}else if(event==XmlPullParser.END_TAG){
					if(this.xml_nod_bank.equals(bankXml.getName())){
						mData.add(map);
						map = new HashMap<String, Object>();
					}
				}
				event = bankXml.next();
			}
			
			Log.d("testing", "mData size" + mData.size());
		} catch (XmlPullParserException e) {
			Log.e("testing", "BankBaseAdapter, XmlPullParserException");
		} catch (IOException e) {
			Log.e("testing", "BankBaseAdapter, IOException");
		} finally {
			bankXml.close();
		}
	}
	
	@Override
	public int getCount() {
		return this.mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public final class BankViewHolder{
		public TopUpApplyImageView img;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		Log.d("testing", "BankBaseAdapter, getView(), position=" + position);
		// The position must be below getCount. Values come straight from the parsed map, so a
		// missing key gives null here.
		String icon = (String)mData.get(position).get(xml_nod_bank_icon);
		String url = (String)mData.get(position).get(xml_nod_bank_url);
		Log.d("testing", "BankBaseAdapter, getView(), iconName=" + icon + "; url=" + url);
		
		BankViewHolder holder;
		// A new row is inflated and tagged with its holder, while a recycled row gets its holder
		// back from the tag. Both branches rebind the icon and URL, so a reused view never keeps
		// the previous bank.
		if(convertView==null){
			holder=new BankViewHolder();
			view = mInflater.inflate(R.layout.bank_list, null);
			holder.img=(TopUpApplyImageView)view.findViewById(R.id.bank_img);
			holder.img.setImageResource(CommonUtilities.getImageByName(icon));
			holder.img.setBankUrl(url);
			
			view.setTag(holder);
		}else{
			view = convertView;
			holder=(BankViewHolder)view.getTag();
			holder.img.setImageResource(CommonUtilities.getImageByName(icon));
			holder.img.setBankUrl(url);
		}
		return view;
	}

}
