package com.dortenor.tapandgo.api;

import android.content.Context;

import com.dortenor.tapandgo.api.model.BaseResult;

/**
 * <p>All API object must implements this interface.</p>
 */
public interface BaseAPI {

	/**
	 * <p>Calls the API.</p>
	 * @return the BaseResult object
	 */
	public BaseResult callAPI(Context context);
	
}
