/*
 * Builds a tablet program-guide screen with a header strip above a horizontal row that holds a
 * guide list widget and a detail widget side by side. On creation it may lock the screen to
 * landscape on small displays. When the launch intent is not a program-guide intent, it sets a
 * default network name and network through a helper that wraps that intent. Later intents are
 * routed by their link type to one of the two widgets. Pause, resume, configuration and back-key
 * events are passed on to the widgets, and each call is guarded against a widget that has not been
 * built yet.
 */
package com.melnetro.android.library.activities.tablet;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.melnetro.android.library.R;
import com.melnetro.android.library.activities.BaseActivity;
import com.melnetro.android.library.constants.ColorConstants;
import com.melnetro.android.library.constants.Constants;
import com.melnetro.android.library.constants.DimenConstants;
import com.melnetro.android.library.enumerator.ImageRecipe;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.helpers.screen.HSNScreen;
import com.melnetro.android.library.helpers.search.HSNSearch;
import com.melnetro.android.library.intents.BaseIntentHelper;
import com.melnetro.android.library.intents.ProgramGuideIntentHelper;
import com.melnetro.android.library.intents.SearchRedirectIntentHelper;
import com.melnetro.android.library.interfaces.ProgGuideChangeListener;
import com.melnetro.android.library.widgets.api.ProgGuideWidget2;
import com.melnetro.android.library.widgets.programguide.ProgGuideDetailWidget;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TabletProgGuideAct extends BaseActivity {

	/**
	 * Image recipe handed to the detail widget when it is constructed in attachViews.
	 */
	private ImageRecipe PRODUCT_IMAGE_GALLERY_RECEIPE = ImageRecipe.icn110;
	private ProgGuideDetailWidget _pgd = null;
	private ProgGuideWidget2 _pgw2 = null;
	private LinearLayout _mainLayout = null;
	private ProgramGuideIntentHelper _programGuideIntentHelper;


	@Override
	protected void attachViews() {

		// main layout
		_mainLayout = new LinearLayout(this);
		_mainLayout.setBackgroundColor(ColorConstants.PAGE_BACKGROUND);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		_mainLayout.setOrientation(LinearLayout.VERTICAL);
		this.setContentView(_mainLayout, mainParams);

		//header
		RelativeLayout actHeader = new RelativeLayout(this);
		actHeader.setBackgroundColor(ColorConstants.PAGE_HEADER_LAYOUT_BACKGROUND);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				HSNResHlpr.getDensityOnlyLayoutDimenInt(DimenConstants.MDPI_HEADER_LAYOUT_HEIGHT));
		_mainLayout.addView(actHeader, params1);

		LinearLayout sideBySideLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		sideBySideLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		_mainLayout.addView(sideBySideLayout, params2);

		// The guide widget receives the header layout and the current landscape flag. Its change
		// listener does nothing.
		_pgw2 = ProgGuideWidget2.newInstance(this, getIntent(), actHeader,
				HSNScreen.getIsLandScape(), this.getProgGuideChangeListener(), true, -1);

		// The guide width comes from getPGWLayoutParams, and the detail widget is then added with
		// WRAP_CONTENT width beside it.
		sideBySideLayout.addView(_pgw2, getPGWLayoutParams());

		_pgd = new ProgGuideDetailWidget(this, getIntent(),PRODUCT_IMAGE_GALLERY_RECEIPE, HSNScreen.getIsLandScape(), true, -1);

		params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		sideBySideLayout.addView(_pgd, params2);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Landscape is locked when either usable mdpi dimension is below 700, so a display 1024
		// wide but 600 high is locked.
		if (HSNScreen.getMDPIUsableDisplayHeight() < 700 || HSNScreen.getMDPIUsableDisplayWidth2() < 700){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		_programGuideIntentHelper = new ProgramGuideIntentHelper(getIntent());
		if(!_programGuideIntentHelper.isProgramGuideIntent()){
			_programGuideIntentHelper.setNetworkName(Constants.DEFAULT_HSN_PROGRAM_GUIDE_TITLE_MESSAGE);
			_programGuideIntentHelper.setNetwork(Constants.DEFAULT_HSN_NETWORK);
		}

	}

	private ProgGuideChangeListener getProgGuideChangeListener() {

		// Empty listener, so program-guide changes reported by the guide widget are ignored here.
		ProgGuideChangeListener changeList = new ProgGuideChangeListener(){

			@Override
			public void onProgGuideChange(Intent newProgGuideIntent) {
			}			
		};
		return changeList;
	}
	
	@Override
	protected void setSearchOverride(){
		// Registers this activity's own class as the target that search submissions redirect to.
		HSNSearch.setSearchRedirectAct(this.getClass());
	}
	

	@Override
	protected void onHandleNewIntent(Intent intent){
		BaseIntentHelper intHlpr = new BaseIntentHelper(intent);
		// Updates are cross-routed: a guide reminder change refreshes the detail widget, and a
		// detail reminder change refreshes the guide widget. The null checks cover intents that
		// arrive before attachViews has created the widgets.
		switch (intHlpr.getLinkType()) {
		case ProgramGuideDetailLink: 
			if (_pgd != null)
				_pgd.UpdateIntent(intent);
			break; 
		case PGReminderChange: 
			if (_pgd != null)
				_pgd.refreshData();
			break; 
		case PGDetailReminderChange: 
			if (_pgw2 != null)
				_pgw2.refreshData();
			break;
		case PGNetworkChange: 
			if (_pgw2 != null){
				ProgramGuideIntentHelper programGuideIntentHelper = new ProgramGuideIntentHelper(intent);
				String network = programGuideIntentHelper.getNetwork();
				_pgw2.updateNetwork(network);
			}
			break;
		case PGDateChange: 
			if (_pgw2 != null) {
				ProgramGuideIntentHelper programGuideIntentHelper = new ProgramGuideIntentHelper(intent);
				String selectedDate = programGuideIntentHelper.getStringStartTime();
				_pgw2.updateDate(selectedDate);
			}
			break;
		case PGSearchRequest:
			if (_pgw2 != null) {
				// The search view is cleared before the term is read, so it is cleared even when
				// the term turns out blank.
				if (getActionBarHelper() != null){
					getActionBarHelper().clearSearchView();
				}
				SearchRedirectIntentHelper searchRedirectIntentHelper = new SearchRedirectIntentHelper(intent);
				String searchTerm = searchRedirectIntentHelper.getSearchTerm();
				// Terms made only of whitespace are dropped without starting a search.
				if(searchTerm.trim().length() > 0){
					_pgw2.processSearchRequest(searchTerm);
				}
			}
			break;
		default:
			break;
		} 
	}	
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (_pgd != null){
        	_pgd.configChange(HSNScreen.getIsLandScape());
        }
        if (_pgw2 != null){
        	// The guide width depends on the usable display width, so it is recomputed after a
        	// rotation.
        	_pgw2.setLayoutParams(getPGWLayoutParams());        	
        }
    }


	@Override
	protected void onPause() {
		super.onPause();
		if (_pgw2 != null){
			_pgw2.onPause();
		}
		if (_pgd != null){
			_pgd.onPause();
		}
	}

	@Override
	protected void afterResumeUITasks() {
		if (_pgw2 != null){
			_pgw2.onResume();
		}
		if (_pgd != null){
			_pgd.onResume();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when the guide widget reports through onBackup that it handled the
		// press. Otherwise the base activity handles it.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& 
				(_pgw2 != null) && _pgw2.onBackup()){

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setSearchHint() {
		String hint = this.getResources().getString(R.string.search_hint_program_guide);
		if(getActionBarHelper() != null){
			getActionBarHelper().initSearchHint(hint);
		}
	}

	private LinearLayout.LayoutParams getPGWLayoutParams() {
		LinearLayout.LayoutParams pgWidgetParams = null;
		// Narrow screens give the guide one third of the usable pixel width, so a width of 1200
		// gives 400. Wider screens use a fixed 380 units scaled by density.
		if (HSNScreen.getMDPIUsableDisplayWidth2() < 800){
			pgWidgetParams = new LinearLayout.LayoutParams((HSNScreen.getUsableDisplayWidth2() / 3), LayoutParams.MATCH_PARENT);
		} else {
			pgWidgetParams = new LinearLayout.LayoutParams(HSNResHlpr.getDensityOnlyLayoutDimenInt(380), LayoutParams.MATCH_PARENT);
		}
		return pgWidgetParams;
	}

}
