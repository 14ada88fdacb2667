/*
 * Introduction screen. It calls setActicationFlow(true) before the parent's onCreate and injects
 * its manager through Dagger. Its next button records through the manager that the introduction
 * was shown, returns RESULT_OK and closes.
 */
package com.dortenor.tapandgo.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.IntroductionActivityManager;
import com.dortenor.tapandgo.module.IntroductionActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class IntroductionActivity extends AbstractActivity {
	
	@Inject
	IntroductionActivityManager manager;
	
	@InjectView(R.id.button_next)
	CustomButton nextButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActicationFlow(true);
		setContentView(R.layout.activity_introduction);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.activity_introduction_title));
        
		// Injection
		ObjectGraph.create(new IntroductionActivityModule(this)).inject(this);
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Recorded before finish, so the caller sees RESULT_OK only after the flag is set.
				manager.setIntroShown();
				setResult(RESULT_OK);
                finish();
			}
		});
	}

}
