/*
 * Final screen of an activation flow, confirming that a card or a SIM was added. The caller
 * chooses which hint texts appear through the ADD_TYPE intent extra, and the next button returns
 * RESULT_OK to the caller. The manager field is filled through a Dagger object graph built from
 * ActivationCompletionActivityModule.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.ActivationCompletionActivityManager;
import com.dortenor.tapandgo.module.ActivationCompletionActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class ActivationCompletionActivity extends AbstractActivity {

    /**
     * Filled by the ObjectGraph injection in onCreate; it stays null until then.
     */
    @Inject
    ActivationCompletionActivityManager manager;
    
    @InjectView(R.id.activation_completion_hint_title)
    TextView textViewTitle;
    @InjectView(R.id.activation_completion_hint_content)
    TextView textViewContent;

    @InjectView(R.id.button_next)
    CustomButton nextButton;

    /**
     * Intent extra key the caller sets to one of the two values below to pick the hint texts.
     */
    public static final String ACTIVATION_COMPLETION_ACTIVITY_ADD_TYPE_INTENT_KEY     = "ADD_TYPE";
    public static final String ACTIVATION_COMPLETION_ACTIVITY_ADD_TYPE_INTENT_VALUE_ADD_CARD = "ADD_CARD";
    public static final String ACTIVATION_COMPLETION_ACTIVITY_ADD_TYPE_INTENT_VALUE_ADD_SIM   = "ADD_SIM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the superclass sees the activation-flow flag when it runs.
        setActicationFlow(true);
        
        // The layout is set before super.onCreate, and this class never binds its @InjectView
        // fields itself, so initView relies on the superclass having bound them from this layout.
        setContentView(R.layout.activity_activation_completion);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.activity_activation_completion_title));
        // Injects the manager through the activity's module after the superclass setup has run.
        ObjectGraph.create(new ActivationCompletionActivityModule(this)).inject(this);

        Intent thisIntent = getIntent();
        String addType = getAddType(thisIntent);

        initView(addType);
    }

    /**
     * Values other than the two known add types, including null, leave the layout's own texts in
     * place; the next button is wired in every case.
     */
    private void initView(String addType){

        if( addType != null ){
            if(addType.equals(ACTIVATION_COMPLETION_ACTIVITY_ADD_TYPE_INTENT_VALUE_ADD_CARD)){
                textViewTitle.setText(R.string.activity_activation_completion_hint_add_card_title);
                textViewContent.setText(R.string.activity_activation_completion_hint_add_card_content);
            } else if(addType.equals(ACTIVATION_COMPLETION_ACTIVITY_ADD_TYPE_INTENT_VALUE_ADD_SIM)){
                textViewTitle.setText(R.string.activity_activation_completion_hint_add_sim_title);
                textViewContent.setText(R.string.activity_activation_completion_hint_add_sim_content);
            }
        }

        nextButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Reports success to the activity that started this screen, then closes it.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Returns null when there is no intent or no ADD_TYPE extra, which initView treats as "keep
     * default texts".
     */
    private String getAddType(Intent intent){
        String addType = null;

        if( intent != null ){
            addType = intent.getStringExtra(ACTIVATION_COMPLETION_ACTIVITY_ADD_TYPE_INTENT_KEY);
        }

        return addType;
    }

}
