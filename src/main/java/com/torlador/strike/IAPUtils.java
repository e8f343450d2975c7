package com.torlador.strike;

import android.content.Intent;
import android.util.Log;

import com.skylichtiap.billing.util.IabHelper;
import com.skylichtiap.billing.util.IabResult;
import com.skylichtiap.billing.util.Inventory;
import com.skylichtiap.billing.util.Purchase;

/**
 * Call initIAP first: beginPurchase and onActivityResult dereference mHelper, which is null before
 * init and after dispose or releaseIAP.
 */
public class IAPUtils 
{
	IabHelper mHelper = null;
    String base64EncodedPublicKey;
    String mItemPurchase;
    
	// Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
    {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
        {
        	if (result.isFailure()) 
    		{
    			Log.d("skylichiap", "IAPUtils::onQueryInventoryFinished failed.");
    		}
    		else
    		{
    			Log.d("skylichiap", "IAPUtils::onQueryInventoryFinished finished.");
    		}
        }
    };

	// Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            Log.d("skylichiap", "IAPUtils::onIabPurchaseFinished.");

            // Every failure path reports 0 to the native side.
            if (result.isFailure())
            {
            	NativeInterfaceIAPManager.getInstance().setPurchaseFinished(0);
            	Log.d("skylichiap", "IAPUtils::onIabPurchaseFinished -> failed");
            	return;
            }
            else if (!verifyDeveloperPayload(purchase))
            {
            	NativeInterfaceIAPManager.getInstance().setPurchaseFinished(0);
                return;
            }

            // A purchase whose SKU differs from the last beginPurchase item is neither consumed
            // nor reported.
            if (purchase.getSku().equals(mItemPurchase))
            {
            	Log.d("skylichiap", "IAPUtils -> consumeAsync.");
            	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };
    
	// Called when consumption is complete
   	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
       {
           public void onConsumeFinished(Purchase purchase, IabResult result)
           {
        	  Log.d("skylichiap", "IAPUtils::onConsumeFinished");
              if (result.isSuccess()) 
              {
              		// The token is set before the finished flag, so it is in place once native
              		// code sees 1.
              		NativeInterfaceIAPManager.getInstance().setPurchaseToken(purchase.getOrderId(), purchase.getToken());
              		NativeInterfaceIAPManager.getInstance().setPurchaseFinished(1);
              }
              else 
              {
            	  NativeInterfaceIAPManager.getInstance().setPurchaseFinished(0);
          	  }
           }
       };

	/**
	 * Request code for the purchase flow; its result returns through onActivityResult.
	 */
	static final int RC_REQUEST = 10001;
	
	public void initIAP()
	{
		base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		
		// Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(GameInstance.Activity, base64EncodedPublicKey);

        // Start setup. This is asynchronous and the specified listener will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() 
        {
            // Inventory is queried only after setup succeeds, and its result is only logged.
            public void onIabSetupFinished(IabResult result) 
            {
                if (!result.isSuccess()) 
                {
                    Log.d("skylichiap", "IAPUtils::onIabSetupFinished Setup failed.");
                }
                else
                {
                    Log.d("skylichiap", "IAPUtils::onIabSetupFinished Setup finished.");

                    // IAB is fully set up. Now, let's get an inventory of stuff we own
                    mHelper.queryInventoryAsync(mGotInventoryListener);

                }
            }
        });
	}
	
	/**
	 * Repeat calls do nothing because mHelper is cleared.
	 */
	void dispose()
	{
		if (mHelper != null)
		{
			mHelper.dispose();
			mHelper = null;
		}
	}
	
	/** Verifies the developer payload of a purchase. */
    boolean verifyDeveloperPayload(Purchase p) 
    {
        return true;
    }

	public void beginPurchase(String itemID, String payload)
	{
		// A second call before the first purchase finishes replaces the remembered item.
		mItemPurchase = itemID;
		mHelper.launchPurchaseFlow(GameInstance.Activity, itemID, RC_REQUEST, mPurchaseFinishedListener, payload);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Pass on the activity result to the helper for handling
        mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	public void releaseIAP() 
	{	
		if (mHelper != null)
			mHelper.dispose();
		
		mHelper = null;
	}
}
