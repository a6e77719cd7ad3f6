/*
 * Routes product display with no screen of its own: it reads the requested view type from the
 * launching intent, relaunches that same intent against the matching activity, and closes itself.
 */
package com.melnetro.android.library.activities.shared.products;

import android.app.Activity;
import android.os.Bundle;

import com.melnetro.android.library.enumerator.ProductViewType;
import com.melnetro.android.library.intents.RefinementIntentHelper;

public class SimpleProdViewAct extends Activity {
    // region Methods
    // region Public
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RefinementIntentHelper intentHelper = new RefinementIntentHelper(this.getIntent());
        ProductViewType prodViewType = intentHelper.getProductView();

        // Forward the original intent to the activity matching the requested view type
        switch(prodViewType){
            // Grid and Gallery share one activity; every other view type falls through to the list
            // activity.
            case Grid:
            case Gallery:
                this.getIntent().setClass(this, SimpleProdsGridGalleryAct.class);
                break;
            default:
                this.getIntent().setClass(this, SimpleProdsListImageAct.class);
        }
        // The extras travel unchanged to the target; finishing afterwards drops this activity from
        // the back stack, so Back skips it.
        this.startActivity(this.getIntent());
        this.finish();
    }
    // endregion
    // endregion
}
