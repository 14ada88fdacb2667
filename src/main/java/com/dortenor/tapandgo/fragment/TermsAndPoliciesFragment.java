/*
 * Shows a screen with two buttons, one opening a terms web view activity and one a policy web view
 * activity. onCreateView inflates the layout. onViewCreated then calls the base class, sets the
 * action bar title and attaches a click listener to each button. Both button fields must be
 * non-null when the listeners are attached.
 */
package com.dortenor.tapandgo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.PolicyWebViewActivity;
import com.dortenor.tapandgo.activity.TermsWebViewActivity;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class TermsAndPoliciesFragment extends AbstractFragment  {

	/**
	 * Filled by TermsAndPoliciesFragment$$ViewInjector.inject and set back to null by its reset.
	 */
	@InjectView(R.id.button_tnp_terms) CustomButton buttonTerms;
	@InjectView(R.id.button_tnp_policy) CustomButton buttonPolicy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setActionBarTitle(getString(R.string.title_activity_tnp));
		
		buttonTerms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getActivity() supplies the context, so the intent can only be built while the
				// fragment is attached.
				Intent intent = new Intent(getActivity(), TermsWebViewActivity.class);
				startActivity(intent);
			}
		});
		
		buttonPolicy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PolicyWebViewActivity.class);
				startActivity(intent);
			}
		});
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Passing false leaves the container to supply layout params only; the fragment framework
		// attaches the returned view itself.
		return inflater.inflate(R.layout.activity_terms_n_policies, container, false);
	}

	@Override
	public View setDialogViewContent(int dialogId) {
		// Returns null for every dialogId, so this screen supplies no dialog content.
		return null;
	}

}
