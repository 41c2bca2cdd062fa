/*
 * Runs the coin-earning screen: it shows the stored coin total and pays coins for sharing the app,
 * rating it, game scores, and in-app purchases, and it shows banner and interstitial ads unless ad
 * removal was bought. Every balance change flows through the totalCoins string, the coinsText view
 * and the "save_total_coins" preference, and each path updates all three. Billing goes through
 * IabHelper: setup in onCreate, then an inventory query, purchase flows launched from the coin and
 * remove-ads rows, consumption, and result routing in onActivityResult. onResume adds the last
 * game score on return from FlappyBirdGame, and onDestroy releases the receiver and helper that
 * the billing callbacks check before acting.
 */
package com.dortaza.profiletracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortaza.profiletracker.loadingindicator.LoadingDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import helgi.flappybirdgame.FlappyBirdGame;
import helgi.flappybirdgame.GameScore;
import trivialdrivesample.util.IabBroadcastReceiver;
import trivialdrivesample.util.IabHelper;
import trivialdrivesample.util.IabResult;
import trivialdrivesample.util.Inventory;
import trivialdrivesample.util.Purchase;

public class EarnCoinsActivity extends Activity implements DialogInterface.OnClickListener, IabBroadcastReceiver.IabBroadcastListener {

    public static int counter = 0;
    /**
     * Results that arrive with this request code are treated as a finished rating in
     * onActivityResult, which credits 20 coins whatever the result code is.
     */
    public static int rateRequestCode = 8888;

    ImageView backButton, gameButton;
    RelativeLayout rateLayout, featureOneLayout, featureTwoLayout, removeAdsLayout, coins100Layout, coins200Layout;
    TextView removeAdsLabel, coinsText;

    //INAPP SETUP
    IabHelper billingHelper;
    private String publicKey = "";

    //in app purchase
    String purchaseValue = "", rated = "", totalCoins = "", visibleBtnShow = "";
    /**
     * Scratch values for balance arithmetic: baseCoins is read back from the coinsText view,
     * newCoins is the sum, and score is the parsed game score.
     */
    int baseCoins;
    int newCoins, score;

    /**
     * Set from the inventory query when a "removeads" purchase is present, and also set by a
     * successful "100coins" purchase.
     */
    boolean isPremium = false;
    boolean mSubscribedToInfiniteLife = false;
    boolean mAutoRenewEnabled = false;
    String innerActivityFlow = "", infoCheck = "", mPreRangeValue = "", mPostRangeValue = "";
    IabBroadcastReceiver rab;

    private AdView bannerAdView;

    InterstitialAd interstitialAd;
    RelativeLayout shareLayout, watchVideoLayout;

    /**
     * btn_click_value is only logged; app_rate_value becomes "1" once a rating result arrives and
     * is stored under "app_rate_value".
     */
    String btn_click_value="0", app_rate_value="";
    /**
     * Used for the share screen; a RESULT_OK with this code hides the share row and adds 40 coins.
     */
    int SHARE_REQUEST_CODE= 9999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_rules_layout);
        // Runs before any view lookup because the upgrade dialog only reads a preference flag and
        // does not touch this layout.
        showUpgradeDialog();
        SharedPreferences sharedpreferences_visible_btn_show = getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE);
        visibleBtnShow = sharedpreferences_visible_btn_show.getString("visible_btn_show", "");
        System.out.println("visible_btn_show>>>" + visibleBtnShow);

        SharedPreferences sharedpreferences_app_rate_value = getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE);
        app_rate_value = sharedpreferences_app_rate_value.getString("app_rate_value", "");
        System.out.println("app_rate_value>>>" + app_rate_value);

        SharedPreferences sharedpreferences_totalcoins = getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE);
        totalCoins = sharedpreferences_totalcoins.getString("save_total_coins", "");
        System.out.println("save_total_coins>>>" + totalCoins);


        SharedPreferences sharedpreferences_ratelayout = getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE);
        rated = sharedpreferences_ratelayout.getString("relay_a_setvalue", "");
        System.out.println("save_total_coins>>>" + totalCoins);


        // Normalising an empty stored total to "0" lets later Integer.parseInt and Integer.valueOf
        // calls on totalCoins and on coinsText succeed on a first run.
        if(totalCoins.equalsIgnoreCase("")){
            totalCoins = "0";
        }

        System.out.println("score>>>>>>_firstfarag>>>>>>>>" + GameScore.lastScore);
        coinsText = (TextView) findViewById(R.id.load_more_btn);
        if (totalCoins.equalsIgnoreCase("")) {
            coinsText.setText("0");
        } else {
            coinsText.setText(totalCoins);
        }

        gameButton = (ImageView) findViewById(R.id.game_btn);
        gameButton.setVisibility(View.GONE);
        gameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openGame = new Intent(EarnCoinsActivity.this, FlappyBirdGame.class);
                startActivity(openGame);
            }
        });

        rateLayout = (RelativeLayout) findViewById(R.id.relay_a);
        featureOneLayout = (RelativeLayout) findViewById(R.id.relay_b);
        featureTwoLayout = (RelativeLayout) findViewById(R.id.relay_c);
        removeAdsLayout = (RelativeLayout) findViewById(R.id.relay_d);
        coins100Layout = (RelativeLayout) findViewById(R.id.relay_e);
        coins200Layout = (RelativeLayout) findViewById(R.id.relay_f);
        removeAdsLabel = (TextView) findViewById(R.id.onBuyGasButtonClicked);

        shareLayout=(RelativeLayout)findViewById(R.id.relayShare);
        watchVideoLayout=(RelativeLayout)findViewById(R.id.relayWatchVdeo);

        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("GameR", "BackBTN Clicked");
                finish();
            }
        });

        bannerAdView= (AdView)findViewById(R.id.adView);

        // Holds "1" once the remove-ads purchase has completed; the check further down hides every
        // ad-related view when it is set.
        SharedPreferences sharedpreferences_purchase_value = getSharedPreferences(TrackerHelper.prefsName, Context.MODE_WORLD_READABLE);
        SharedPreferences.Editor editor_purchase_value = sharedpreferences_purchase_value.edit();
        purchaseValue = sharedpreferences_purchase_value.getString("purchase_value", "");
        System.out.println("purchase_value>>>" + purchaseValue);

        watchVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogFactory f = new DialogFactory(EarnCoinsActivity.this);
                SpannableString noteString=new
                        SpannableString("Note : You can always exit app by home button");
                noteString.setSpan(new StyleSpan(Typeface.BOLD),
                                            0, noteString.length(), 0);
                CustomDialog dialog = f.createDialog("Almost There",
                        "Ad is coming right away, an Ad will be shown after this dialog box. " +
                                "\n" + noteString);

                // Each dismissal re-allows one reload attempt before showInterstitial runs, so a
                // user who got the "cannot fetch" toast can try again by tapping the row.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Log.d("GameR", "Dismissed");
                        interstitialRetryAllowed = true;
                        showInterstitial();
                    }
                });

                dialog.show();

                TrackerHelper.logClick(TrackerHelper.earnInstantClickKey);

            }
        });

        // Created once per activity and reused; the listener reloads after each close so the next
        // tap usually finds an ad ready.
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.earn_instant_int_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadInterstitial();
                Log.d("GameR", "adclosed");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("GameR", "failToLoadInter");
            }


            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                markAdLeft();
                TrackerHelper.logClick(TrackerHelper.earnInstantBannerClickKey);
                Log.d("GameR", "onAdLeftApp");
            }

            // Records in the shared preferences that the user left the app from the ad, using
            // apply so the write does not block the ad callback.
            private void markAdLeft(){

                SharedPreferences.Editor editor= EarnCoinsActivity.this
                        .getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE).edit();

                editor.putBoolean(TrackerHelper.installAppKey, true);
                editor.apply();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d("GameR", "onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("GameR", "Adloaded");
            }
        });
        loadInterstitial();

        // Ad removal takes priority over environment, so no banner request is sent at all once
        // purchase_value is "1".
        if(purchaseValue.equalsIgnoreCase("1")){
            bannerAdView.setVisibility(View.GONE);
            removeAdsLayout.setVisibility(View.GONE);
            removeAdsLabel.setVisibility(View.GONE);
        }else if (TrackerHelper.currentEnv.equals(TrackerHelper.liveEnv)) {
            Log.d("GoogleAds", "GameRulesBannerMode Live");
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);
        } else if (TrackerHelper.currentEnv.equals(TrackerHelper.testEnv)) {
            Log.d("GoogleAds", "GameRulesBannerMode TEST");
            // In the test environment TrackerHelper.apiKey is registered as a test device on the
            // request.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(TrackerHelper.apiKey).build();
            bannerAdView.loadAd(adRequest);
        }
        // This listener replaces the one set earlier on the same button, so a tap opens the tabs
        // screen and then finishes this activity.
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openMainActivity = new Intent(EarnCoinsActivity.this, SimpleTabsActivity.class);
                startActivity(openMainActivity);
                finish();
            }
        });

        if (rated.equalsIgnoreCase("1")) {
            rateLayout.setVisibility(View.GONE);
        }

        // Runs at most once after a rating, because visibleBtnShow is then saved as "1" and the
        // condition fails on every later launch.
        if (!visibleBtnShow.equalsIgnoreCase("1") && app_rate_value.equalsIgnoreCase("1")){
            baseCoins=Integer.valueOf(coinsText.getText().toString());
            newCoins = baseCoins+20;
            saveTotalCoins(totalCoins);
            visibleBtnShow="1";
            saveVisibleButtonState(visibleBtnShow);
        }

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory alert = new DialogFactory(EarnCoinsActivity.this);
                alert.createRateDialog().show();

                TrackerHelper.logClick(TrackerHelper.rateClickKey);

            }
        });

        featureOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snackbar.make(v, "This feature is under development", Snackbar.LENGTH_LONG).show();
            }
        });

        featureTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Snackbar.make(v, "This feature is under development", Snackbar.LENGTH_LONG).show();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openShareActivity();
                TrackerHelper.logClick(TrackerHelper.shareClickKey);

            }
        });

        publicKey = "YOUR_LICENSE_KEY";

        // Startup throws a RuntimeException here if the assigned key still contains the marker
        // text, which stops the activity before any billing setup.
        if (publicKey.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
        }
        Log.d("GameR", "Creating IAB helper.");
        billingHelper = new IabHelper(this, publicKey);
        billingHelper.enableDebugLogging(true);

        Log.d("GameR", "Starting setup.");
        Log.d("GameR", "Creating IAB helper.");
        billingHelper = new IabHelper(this, publicKey);
        billingHelper.enableDebugLogging(true);

        Log.d("GameR", "Starting setup.");
        // Setup is asynchronous; the broadcast receiver and the first inventory query start only
        // inside this callback and only when the result is a success.
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d("GameR", "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    showError("Problem setting up in-app billing: " + result);
                    return;
                }
                // onDestroy sets billingHelper to null, so a setup callback that arrives after the
                // activity is gone stops here instead of registering a receiver.
                if (billingHelper == null) return;
                rab = new IabBroadcastReceiver(EarnCoinsActivity.this);
                // The Play Store sends this broadcast when purchases change outside the app, and
                // receivedBroadcast answers it by querying the inventory again.
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                registerReceiver(rab, broadcastFilter);
                Log.d("GameR", "Setup successful. Querying inventory.");
                try {
                    billingHelper.queryInventoryAsync(mInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    showError("Error querying inventory. Another async operation in progress.");
                }

            }
        });
        removeAdsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // All three purchase rows use request code 10001; a launch that overlaps
                    // another async billing call throws IabAsyncInProgressException, which is only
                    // printed.
                    billingHelper.launchPurchaseFlow(EarnCoinsActivity.this, "removeads", 10001, mPurchaseFinishedListener, "");
                    System.out.println("in_app_result>>>>1111>>");
                } catch (IabHelper.IabAsyncInProgressException e) {
                    System.out.println("in_app_result>>>>>22222>");
                }
            }
        });

        coins100Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    billingHelper.launchPurchaseFlow(EarnCoinsActivity.this, "100coins", 10001, mPurchaseFinishedListener, "");
                    System.out.println("in_app_result>>>>1111>>");
                } catch (IabHelper.IabAsyncInProgressException e) {
                    System.out.println("in_app_result>>>>>22222>");
                }
            }
        });

        coins200Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    billingHelper.launchPurchaseFlow(EarnCoinsActivity.this, "200coins", 10001, mPurchaseFinishedListener, "");
                    System.out.println("in_app_result>>>>1111>>");
                } catch (IabHelper.IabAsyncInProgressException e) {
                    System.out.println("in_app_result>>>>>22222>");
                }
            }
        });
    }

    /**
     * Builds the request from the current environment and starts loading; showInterstitial polls
     * isLoaded and isLoading to learn the outcome.
     */
    private void loadInterstitial(){

        AdRequest requestInter = null;
        if(TrackerHelper.currentEnv.equals(TrackerHelper.liveEnv)){
            Log.d("GoogleAds", "GameRulesMode Live");

            requestInter = new AdRequest.Builder().build();
        }else if(TrackerHelper.currentEnv.equals(TrackerHelper.testEnv)) {
            Log.d("GoogleAds", "GameRulesMode Test");
            requestInter = new AdRequest.Builder().addTestDevice(TrackerHelper.apiKey).build();
        }

        interstitialAd.loadAd(requestInter);
    }

    @Override
    public void receivedBroadcast() {
        Log.d("GameR", "Received broadcast notification. Querying inventory.");
        try {
            billingHelper.queryInventoryAsync(mInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            showError("Error querying inventory. Another async operation in progress.");
        }
    }

    private void openShareActivity() {
        Intent shareContacts= new Intent(EarnCoinsActivity.this, ShareAppActivity.class);
        // Started for a result so that a RESULT_OK from the share screen reaches onActivityResult
        // and grants the share reward.
        startActivityForResult(shareContacts, SHARE_REQUEST_CODE);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        Log.d("GameR", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // The share reward parses totalCoins, which is never empty after onCreate; with "60"
        // stored the balance becomes "100" and is saved and shown.
        if (requestCode == SHARE_REQUEST_CODE && resultCode == RESULT_OK) {
            shareLayout.setVisibility(View.GONE);
            totalCoins = String.valueOf(Integer.parseInt(totalCoins)+40);
            saveTotalCoins(totalCoins);
            coinsText.setText(totalCoins);

            Toast.makeText(this, "You will be able to share again after 1 Hour", Toast.LENGTH_LONG).show();

        }else if (requestCode == rateRequestCode) {
            Log.d("GameR", "Rated");
            rateLayout.setVisibility(View.GONE);
            rated = "1";
            app_rate_value = "1";
            // Reads the balance from the view with empty text treated as "0"; a view showing "35"
            // gives 55, and that total is saved along with both rating flags.
            baseCoins = Integer.valueOf(!coinsText.getText().toString().equalsIgnoreCase("")?coinsText.getText().toString():"0");
            newCoins = baseCoins + 20;
            totalCoins = String.valueOf(newCoins);
            saveAppRateValue(app_rate_value);
            saveTotalCoins(totalCoins);
            saveRelayValue(rated);
        }
        else if (billingHelper == null) return;

            // Pass on the activity result to the helper for handling
            else if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled by the billing helper
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d("GameR", "onActivityResult handled by IABUtil.");
            }


    }


    // Accepts every purchase; the developer payload is read but not checked.
    boolean verifyPurchase(Purchase purchase) {

        String payload = purchase.getDeveloperPayload();
        return true;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (rab != null) unregisterReceiver(rab);

        Log.d("GameR", "Destroying helper.");
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }


    /**
     * Has an empty body, so the calls to it from the inventory, purchase and consume listeners do
     * nothing beyond ordering.
     */
    public void onPurchaseFlowDone() {

    }

    void setLoading(boolean v) {
        // Toggles two containers in opposite ways, so exactly one of screen_main and screen_wait
        // is visible after any call.
        findViewById(R.id.screen_main).setVisibility(v ? View.GONE : View.VISIBLE);
        findViewById(R.id.screen_wait).setVisibility(v ? View.VISIBLE : View.GONE);
    }

    void showError(String err) {
        // Logs the message and then shows it in a modal alert with a single OK button that closes
        // it.
        Log.e("GameR", "**** TrivialDrive Error: " + err);
        showAlert("Error: " + err);
    }

    void showAlert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("GameR", "Showing alert dialog: " + message);
        bld.create().show();
    }


    /**
     * Handles the result of every inventory query, from setup and from the purchases broadcast; it
     * returns early if the helper was disposed or the query failed.
     */
    IabHelper.QueryInventoryFinishedListener mInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("GameR", "Query inventory finished.");
            if (billingHelper == null) return;

            if (result.isFailure()) {
                {
                    showError("Failed to query inventory: " + result);
                    return;
                }
            }

            Log.d("GameR", "Query inventory was successful.");

		/* BOOLEAN - Mettre les resultats de l'achat dans une variable
		   Vrai si l'achat est fait sinon faux si pas fait */
            Purchase premiumPurchase = inventory.getPurchase("removeads");
            // A missing purchase gives null, so isPremium is false unless "removeads" is in the
            // inventory and passes verifyPurchase.
            isPremium = (premiumPurchase != null && verifyPurchase(premiumPurchase));
            Log.d("GameR", "User is " + (isPremium ? "PREMIUM" : "NOT PREMIUM"));


		/*
		 * Controler si on a du gaz. Si nous en possedons,
		 * il faudra l'utiliser.
		 */
            Purchase gasPurchase = inventory.getPurchase("100coins");
            // An owned "100coins" purchase is sent for consumption and the method returns, leaving
            // the loading state to be cleared by the consume listener.
            if (gasPurchase != null && verifyPurchase(gasPurchase)) {
                Log.d("GameR", "We have gas. Consuming it.");

                try {
                    billingHelper.consumeAsync(inventory.getPurchase("100coins"), mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    showError("Error consuming gas. Another async operation in progress.");
                }

                return;
            }

            onPurchaseFlowDone();
            setLoading(false);
            Log.d("GameR", "Initial inventory query finished; enabling main UI.");
        }
    };

    boolean interstitialRetryAllowed=true;
    /**
     * Receives the outcome of a launchPurchaseFlow call after onActivityResult passes the result
     * to billingHelper.handleActivityResult.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("GameR", "Purchase finished: " + result + ", purchase: " + purchase);

            if (billingHelper == null) return;


            // Failed and unverified purchases both show an error and clear the loading state
            // without changing coins or ad visibility.
            if (result.isFailure()) {

                showError("Error purchasing: " + result);
                setLoading(false);
                return;
            }
            if (!verifyPurchase(purchase)) {
                showError("Error purchasing. Authenticity verification failed.");
                setLoading(false);
                return;
            }

            Log.d("GameR", "Purchase successful.");

            // A remove-ads purchase saves purchase_value "1" so that later launches skip all ad
            // loading, hides the ad views now, and then sends the purchase for consumption.
            if (purchase.getSku().equals("removeads")) {

                purchaseValue = "1";
                savePurchaseValue(purchaseValue);
                bannerAdView.setVisibility(View.GONE);
                removeAdsLayout.setVisibility(View.GONE);
                removeAdsLabel.setVisibility(View.GONE);
                Log.d("GameR", "Purchase is gas. Starting gas consumption.");
                try {
                    billingHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    showError("Error consuming gas. Another async operation in progress.");
                    setLoading(false);
                    return;
                }
            } else if (purchase.getSku().equals("100coins")) {

                Log.d("GameR", "100 Coins Addded");
                // With totalCoins "40" the balance becomes 140; the new value is shown and saved
                // before the loading state is cleared.
                int value = Integer.parseInt(totalCoins) + 100;
                totalCoins = String.valueOf(value);
                coinsText.setText(totalCoins);
                saveTotalCoins(totalCoins);
                isPremium = true;
                onPurchaseFlowDone();
                setLoading(false);
            } else if (purchase.getSku().equals("200coins")) {
                // Adds 200 the same way as the 100-coin branch; this branch does not call
                // onPurchaseFlowDone or setLoading.
                int value = Integer.parseInt(totalCoins) + 200;
                totalCoins = String.valueOf(value);
                coinsText.setText(totalCoins);
                saveTotalCoins(totalCoins);
            }
        }
    };

    // Listener de consombation de l'item
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d("GameR", "Consumption finished. Purchase: " + purchase + ", result: " + result);


            if (billingHelper == null) return;


            // Whether consumption succeeds or fails, the loading state is cleared below; only
            // success reaches onCoinsConsumed, which has an empty body.
            if (result.isSuccess()) {
                Log.d("GameR", "Consumption successful. Provisioning.");

                onCoinsConsumed();
            } else {
                showError("Error while consuming: " + result);
            }
            onPurchaseFlowDone();
            setLoading(false);
            Log.d("GameR", "End consumption flow.");
        }
    };

    void onCoinsConsumed() {
    }

    /**
     * The two flags clear the task, so the tabs screen starts as the only activity and Back from
     * it cannot return here.
     */
    public void onBackPressed() {
        Intent openMainActivity = new Intent(EarnCoinsActivity.this, SimpleTabsActivity.class);
        openMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(openMainActivity);
        finish();
    }

    public void onPause() {
        // Pausing and resuming the banner with the activity stops ad refresh while the screen is
        // hidden; the null checks cover calls before the view is found.
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();

        if(bannerAdView!=null)
            bannerAdView.resume();

        // GameScore.lastScore is static and set by the game, so this branch runs on return from
        // FlappyBirdGame; it adds the score to the balance read from coinsText.
        if (GameScore.lastScore != null) {
            System.out.println("score>>>>>>_firstfaragresume>>>>>>>>" + GameScore.lastScore + "      btn_click_value>>>>>" + btn_click_value);

            baseCoins = Integer.valueOf(coinsText.getText().toString());
            score = Integer.valueOf(GameScore.lastScore);


            // Scores up to 10 pay their own value, 10 or more pay a flat 100: from 50 coins, score
            // "7" gives 57, while "10" and "15" both give 150.
            if (score == 10) {
                newCoins = baseCoins + 100;
                totalCoins = String.valueOf(newCoins);
            } else {
                if (score <= 10) {
                    newCoins = baseCoins + score;
                    totalCoins = String.valueOf(newCoins);
                } else {
                    newCoins = baseCoins + 100;
                    totalCoins = String.valueOf(newCoins);
                }

            }
            coinsText.setText(totalCoins);
            saveTotalCoins(totalCoins);
            saveCoinsValue(totalCoins);
            // Resetting to "0" instead of null means the branch runs again on every later resume,
            // adding 0 each time.
            GameScore.lastScore = "0";
        }
        if (app_rate_value.equalsIgnoreCase("1")){
            coinsText.setText(totalCoins);

        }

        // Always ends by showing the saved total, which overrides both setText calls above; the
        // value matches totalCoins whenever it was just saved.
        coinsText.setText(getSavedCoins());

    }

    /**
     * Reads the same "save_total_coins" key written by saveTotalCoins, falling back to "0" when no
     * total was ever stored.
     */
    public String getSavedCoins(){
        SharedPreferences sharedpreferences_totalcoins = getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE);
        return sharedpreferences_totalcoins.getString("save_total_coins", "0");
    }

    /**
     * Shows the ad if loaded; if still loading, shows a loading dialog and re-checks every 4000
     * ms; if idle, reloads once and re-checks after 5000 ms with retries disabled; otherwise shows
     * a toast.
     */
    private void showInterstitial() {

        Log.d("GameR", "insideInter");
        // Every pass closes a leftover loading dialog first, so the recursive calls below never
        // stack more than one dialog.
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss();
            Log.d("GameR", "Dialogshowing so close it");
        }

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            Log.d("GameR", "interAlreadyLoaded show it");
        } else if (interstitialAd.isLoading()) {
            LoadingDialog.show(EarnCoinsActivity.this, "Fetching Offers...");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("GameR", "3s, inter still loading");
                    showInterstitial();
                }
            }, 4000);
        } else if ( interstitialRetryAllowed ){
            Log.d("GameR", "inter not prepared load for 3s");
            loadInterstitial();
            LoadingDialog.show(EarnCoinsActivity.this, "Fetching Offers...");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clearing the flag before the recursive call means a failed reload ends in
                    // the toast instead of looping, while a load still in progress keeps polling.
                    interstitialRetryAllowed = false;
                    Log.d("GameR", "3s over, recurse this f");
                    showInterstitial();

                }
            }, 5000);

        }else{
            Log.d("GameR", "no more loading show toast its very yummy");
            Toast.makeText(this, "Cannot fetch offers at the moment, please try after restarting the app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the total under "getval_total_coins", a different key from saveTotalCoins; onResume
     * calls both with the same value.
     */
    public void saveCoinsValue(String data) {
        try {

            SharedPreferences sharedpreferences = getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("getval_total_coins", data);
            System.out.println("save_total_coins>>>>>>" + data);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The balance is stored as a string under "save_total_coins"; commit writes synchronously, and
     * any exception is printed and swallowed, leaving the stored value unchanged.
     */
    public void saveTotalCoins(String data) {
        try {

            SharedPreferences sharedpreferences = getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("save_total_coins", data);
            System.out.println("save_total_coins>>>>>>" + data);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the marker that the one-time rating credit in onCreate has already run.
     */
    public void saveVisibleButtonState(String data) {
        try {

            SharedPreferences sharedpreferences = getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("visible_btn_show", data);
            System.out.println("visible_btn_show>>>>>>" + data);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the rated marker; onCreate hides the rate row when it reads "1" back from
     * "relay_a_setvalue".
     */
    public void saveRelayValue(String data) {
        try {

            SharedPreferences sharedpreferences = getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("relay_a_setvalue", data);
            System.out.println("relay_a_setvalue>>>>>>" + data);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Stores the remove-ads marker that onCreate checks before loading banner ads.
     */
    public void savePurchaseValue(String data) {
        try {

            SharedPreferences sharedpreferences = getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("purchase_value", data);
            System.out.println("purchase_value>>>>>>" + data);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the rating marker read back into app_rate_value in onCreate.
     */
    public void saveAppRateValue(String data) {
        try {

            SharedPreferences sharedpreferences = getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("app_rate_value", data);
            System.out.println("app_rate_value>>>>>>" + data);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog appears on each launch until it is dismissed once; dismissal schedules the reward
     * alarms and clears the flag that makes it appear.
     */
    private void showUpgradeDialog() {

        if (shouldShowUpgrade()) {
            DialogFactory f = new DialogFactory(this);
            CustomDialog dialog = f.createDialog("Congratulation",
                    "You just got an upgrade, you will receive upto 100 coins within 24 hrs.");

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    Log.d("GameR", "dismissed");
                    AlarmManagerRewards.scheduleRewards(EarnCoinsActivity.this);
                    markUpgradeShown(EarnCoinsActivity.this);
                }
            });

            dialog.show();
        }
    }

    private boolean shouldShowUpgrade(){
        SharedPreferences prefs = getSharedPreferences(TrackerHelper.prefsName,
                Context.MODE_PRIVATE);
        // Defaults to true, so on a fresh install with no stored flag the upgrade dialog is shown.
        return prefs.getBoolean(TrackerHelper.rewardDialogKey, true);
    }



    /**
     * Takes a Context instead of using this activity so it can be called from the dismiss
     * listener; apply makes the write asynchronous.
     */
    public void markUpgradeShown(Context context) {
        try {

            SharedPreferences sharedpreferences = context.getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean(TrackerHelper.rewardDialogKey, false);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
