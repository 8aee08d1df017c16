/*
 * Shows a screen for removing ads, either by buying an in-app product through Google Play Billing
 * or by earning an ad-free session through three tasks: writing, finding and sharing. onCreate
 * sets up the views, Remote Config and a BillingClient. A successful connection queries product
 * details, which fill a RecyclerView after a delay, and a tapped product starts the purchase flow.
 * Purchases from the update listener, and those found in onResume, are acknowledged. A successful
 * acknowledgement stores the purchase and closes the screen. Task results arrive in
 * onActivityResult, and onBackPressed returns whether ads should be off.
 */
package brarera.meditatewithmantras;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import helpers.AdRemovalChecker;
import helpers.ProductAdapter;
import helpers.ProductClickListener;
import helpers.ProgressStore;

import java.util.ArrayList;
import java.util.List;

public class RemoveAdsActivity extends AppCompatActivity implements ProductClickListener {


    /**
     * Purchase-update listener for the client built in restorePurchases. That client is built to
     * query existing purchases.
     */
    private static void noOpPurchaseCallback(BillingResult billingResult, List list) {
        // purchase updates of the restore client are ignored
    }


    /**
     * Opens the find task with request code 61, which onActivityResult routes to its second case.
     */
    private void launchFindRamNaam() {
        Intent intent = new Intent(this, findramnaam.class);
        startActivityForResult(intent, 61);
    }

    private FirebaseAnalytics mFirebaseAnalytics;
    Button writeButton;
    Button findButton;
    Button shareButton;
    TextView writeTick;
    TextView findTick;
    TextView shareTick;
    RecyclerView productRecycler;
    TextView proUserText;
    /**
     * The adapter holds this same list, so a position passed to onProductClicked indexes straight
     * into it.
     */
    List<ProductDetails> productList;
    /**
     * Set to this activity in initViews and passed to launchBillingFlow.
     */
    Activity activity;
    /**
     * Reassigned by restorePurchases, so after a restore every call through this field goes to the
     * restore client.
     */
    private BillingClient billingClient;
    ProductAdapter productAdapter;
    Button fab;
    ProgressBar loadProgress;
    /**
     * Created in initViews on the thread running onCreate, so posted work runs on the UI thread.
     */
    Handler handler;
    AdRemovalChecker proStatus;
    ImageView proUserImage;
    ImageView outerCircle;
    private FirebaseRemoteConfig remoteConfig;
    RelativeLayout removeAdOuterLayout;


    private void startOuterCircleSpin() {
        // Pivots at half the view's width and height, so the ring turns about its own center.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // One full turn lasts 20000 ms. With the linear interpolator the speed is a steady 360 /
        // 20 = 18 degrees per second, and there is no pause between repeats.
        rotateAnimation.setDuration(20000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        outerCircle.startAnimation(rotateAnimation);
    }

    /**
     * Opens the write task with request code 60, which onActivityResult matches in its first case.
     */
    private void launchRamNaam() {
        Intent intent = new Intent(this, ramnaam.class);
        startActivityForResult(intent, 60);
    }


    /**
     * The click handlers use buttonAnimation, which onCreate loads before calling the setup
     * methods.
     */
    private void setupWriteButton() {
        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                writeButton.startAnimation(buttonAnimation);
                launchRamNaam();
            }
        });
    }
    private void setupFindButton() {
        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findButton.startAnimation(buttonAnimation);
                launchFindRamNaam();
            }
        });
    }
    private void setupShareButton() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareButton.startAnimation(buttonAnimation);
                shareWithWhatsApp();
                // The share is recorded, the tick is shown and the session is checked after every
                // share attempt. This includes the case where the target app is missing and only a
                // toast appears.
                adFreeSession.recordShare();
                shareTick.setBackgroundResource(R.drawable.tickicon);
                showAdFreeSessionIfActive();
            }
        });
    }


    /**
     * Reveals the bottom headline once ProgressStore reports the session as earned. It is called
     * on create and after each task finishes, so it runs again whenever progress changes.
     */
    private void showAdFreeSessionIfActive() {
        if (adFreeSession.isAdFreeSessionEarned() == true) {
            showAdFreeAnimation();
        }
    }



    /**
     * Must run before anything uses proStatus, handler, activity or the views looked up here.
     * onCreate calls it right after creating adFreeSession.
     */
    private void initViews() {
        activity = this;
        handler = new Handler();
        proStatus = new AdRemovalChecker(this);
        outerCircle = (ImageView) findViewById(R.id.outer_circle);
        startOuterCircleSpin();
        productList  = new ArrayList<>();
        productRecycler = (RecyclerView) findViewById(R.id.recyclerview);
        proUserText = (TextView) findViewById(R.id.prouser_text);
        fab = (Button) findViewById(R.id.fab);
        loadProgress = (ProgressBar) findViewById(R.id.loadProducts);
        proUserImage = (ImageView) findViewById(R.id.image_pro_user);
        getSupportActionBar().hide();

    }


    /**
     * Callback of acknowledgePurchase. On OK the purchase is stored and the screen closes through
     * onBackPressed, whose result then includes isAdRemoved; the event is logged after that. Any
     * other response code changes nothing.
     */
    private void onSessionPurchased(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            proStatus.setPurchased(true);
            onBackPressed();
            Bundle params = new Bundle();
            params.putString("Purchased_Remove_Ad", "Purchased_Remove_Ad");
            mFirebaseAnalytics.logEvent("Purchased_Remove_Ad", params);

        }
    }

    private void onPurchasesUpdated(BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : (List<Purchase>) list) {
                // Pending purchases are skipped here. The query in onResume acknowledges them
                // later, once they are PURCHASED and still unacknowledged.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    acknowledgePurchase(purchase);
                }
            }
        }
    }

    private void onRestoreClicked(View view) {
        restorePurchases();
    }

    /**
     * Runs on every resume and catches purchases that were completed but not yet acknowledged.
     */
    private void onActivePurchasesQueried(BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : (List<Purchase>) list) {
                // This acknowledgement check, repeated in acknowledgePurchase, keeps an
                // acknowledged purchase from reaching onSessionPurchased on later resumes.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                    acknowledgePurchase(purchase);
                }
            }
        }
    }

    private void showProducts(List list) {
        // The spinner stays visible for the whole delay posted by onProductDetailsLoaded and is
        // hidden only here.
        loadProgress.setVisibility(View.INVISIBLE);
        // Appends to the list that onProductDetailsLoaded cleared before posting this call.
        productList.addAll(list);
        // A new adapter is built on every call, over the same list and with this activity as click
        // listener.
        productAdapter = new ProductAdapter(getApplicationContext(), productList, this);
        productRecycler.setHasFixedSize(true);
        productRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        productRecycler.setAdapter(productAdapter );
    }

    /**
     * The response code is not read. The list clears at once, and the new details appear 2000 ms
     * later through handler on the UI thread.
     */
    private void onProductDetailsLoaded(BillingResult billingResult, List list) {
        productList.clear();
        handler.postDelayed(() -> showProducts(list), 2000);
    }

    private void showAdFreeAnimation() {
        // Visibility is set before the fade starts so the animated headline can be seen.
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.adfreesessionanimation);
        headlineBottom.setVisibility(View.VISIBLE);
        headlineBottom.startAnimation(myFadeInAnimation);
    }

    private void shareWithWhatsApp() {
        PackageManager pm = getPackageManager();
        try {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            // Throws NameNotFoundException when the package is absent, which jumps to the toast
            // before any intent is sent.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            waIntent.setPackage("com.whatsapp");
            waIntent.putExtra(Intent.EXTRA_TEXT, "Hi, Try the best spiritual app available on Google play store, I am loving it and I am sure you will like it too. Install app from                               https://play.google.com/store/apps/details?id=brarera.meditatewithmantras");
            // The chooser wraps an intent restricted to that single package.
            startActivity(Intent.createChooser(waIntent, "Share with"));
            // Recorded only after the chooser has been started; the click handler records a share
            // again.
            adFreeSession.recordShare();
        }catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp not Installed", Toast
                    .LENGTH_SHORT).show();
        }
    }

    void updateProUi() {
        // If ads are not removed, the purchase controls and session tasks are shown. Otherwise
        // they are hidden, and the pro image and text take their place.
        if (!proStatus.isAdRemoved()) {
            proUserText.setVisibility(View.GONE);
            fab.setVisibility(View.VISIBLE);
            productRecycler.setVisibility(View.VISIBLE);
            loadProgress.setVisibility(View.VISIBLE);
            removeAdSessionLayout.setVisibility(View.VISIBLE);
            proUserImage.setVisibility(View.GONE);
            headline1.setText("Upgrade Your Experience");
            headline21.setVisibility(View.VISIBLE);
        } else {
            proUserText.setVisibility(View.VISIBLE);
            fab.setVisibility(View.GONE);
            productRecycler.setVisibility(View.GONE);
            loadProgress.setVisibility(View.GONE);
            removeAdSessionLayout.setVisibility(View.GONE);
            proUserImage.setVisibility(View.VISIBLE);
            headline1.setText("**** UPGRADED ****");
            headline21.setVisibility(View.GONE);
        }
    }

    void connectBilling() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Product details are requested only after a successful setup.
                    queryProductDetails();
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                // Each disconnect starts a new connection attempt on the current billingClient,
                // which after restorePurchases is the restore client.
                connectBilling();
            }
        });
    }

    void observeRemoteConfig() {
        // Looked up here rather than in onCreate's view section, because this method runs before
        // those lookups.
        removeAdOuterLayout = (RelativeLayout) findViewById(R.id.remove_ad_outer_layout);
        // Passing the activity scopes the listener to it, so the listener is removed when the
        // activity stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener(RemoveAdsActivity.this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                task.isSuccessful();
                // The flag is read whether or not the fetch succeeded. After a failure, the last
                // activated value or the XML default decides.
                if (remoteConfig.getBoolean("Hide_remove_ad_feature")) {
                    removeAdOuterLayout.setVisibility(View.GONE);
                } else {
                    removeAdOuterLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    void acknowledgePurchase(Purchase purchase) {
        // Skips purchases that are already acknowledged, so onSessionPurchased fires only for new
        // acknowledgements.
        if (!purchase.isAcknowledged()) {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build(),
                    (BillingResult billingResult) -> onSessionPurchased(billingResult));
        }
    }


    @Override
    public void onProductClicked(int i) {
        // The index comes from the adapter built over productList, so it matches this list.
        ProductDetails product = productList.get(i);
        launchPurchaseFlow(product);
    }

    void launchPurchaseFlow(ProductDetails product) {
        ImmutableList productDetailsParams = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(product)
                                .build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParams)
                .build();

        // Uses the activity field set in initViews. The outcome reaches the client's purchase
        // listener: onPurchasesUpdated, or the no-op listener after a restore.
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 60 comes from launchRamNaam and 61 from launchFindRamNaam; other codes are ignored.
        switch (requestCode) {
            case (60) : {
                if (resultCode == RESULT_OK) {
                    // data is read only when the result is RESULT_OK. A missing extra counts as
                    // not completed.
                    Boolean writingCompleted = data.getBooleanExtra("key_write_ram_naam_completed" , false);
                    if (writingCompleted == true) {
                        writeTick.setBackgroundResource(R.drawable.tickicon);
                        showAdFreeSessionIfActive();

                    }
                }
                break;
            }
            case (61) : {
                if (resultCode == RESULT_OK) {
                    Boolean findingCompleted = data.getBooleanExtra("key_find_ram_naam_completed" , false);
                    if (findingCompleted == true) {
                        findTick.setBackgroundResource(R.drawable.tickicon);
                        showAdFreeSessionIfActive();
                    }
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = getIntent();
        Boolean adfreeSessionProgressChecker = adFreeSession.isAdFreeSessionEarned();
        // Example: session not earned but ad removal stored gives true; both false gives false.
        returnIntent.putExtra("key_ad_free_session" , adfreeSessionProgressChecker || proStatus.isAdRemoved());
        // The launching intent is reused as the result, with the flag added to its extras.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * The task completion flags read in onCreate are static on ProgressStore, so ticks survive
     * recreation of this activity within the same process.
     */
    ProgressStore adFreeSession;
    TextView headline1;
    TextView headline2;
    TextView headline21;
    TextView headlineBottom;
    Animation buttonAnimation;
    TextView column1Row1Text, column2Row1Text;
    TextView column1Row2Text, column2Row2Text;
    TextView column1Row4Text, column2Row4Text;
    RelativeLayout removeAdSessionLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads_final);
//Firebase RemoteConfig Start
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // These XML defaults apply until a fetch is activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Starts the fetch early. Its callback touches only removeAdOuterLayout, which it looks up
        // itself.
        observeRemoteConfig();

//Firebase RemoteConfig End
        adFreeSession = new ProgressStore();
        initViews();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Loaded before the setup methods below attach handlers that start it.
        buttonAnimation =  AnimationUtils.loadAnimation(RemoveAdsActivity.this, R.anim.meditationcontrolbuttonsanimation);
        Bundle params = new Bundle();
        params.putString("Pro_started", "Pro_started");
        mFirebaseAnalytics.logEvent("Pro_started", params);
        LinearLayout option1Layout = (LinearLayout) findViewById(R.id.ad_free_first_option);
        LinearLayout option2Layout = (LinearLayout) findViewById(R.id.ad_free_second_option);
        LinearLayout option4Layout = (LinearLayout) findViewById(R.id.ad_free_fourth_option);
        RelativeLayout removeAdLayout = (RelativeLayout) findViewById(R.id.remove_ad_layout);
        removeAdSessionLayout = (RelativeLayout) findViewById(R.id.remove_ad_this_session);
        headline1 = (TextView) findViewById(R.id.remove_ads_headline_1);
        headline2 = (TextView) findViewById(R.id.remove_ads_headline_2);
        headline21 = (TextView) findViewById(R.id.remove_ads_headline_21);
        headlineBottom = (TextView) findViewById(R.id.remove_ads_headline_bottom);
        column1Row1Text = (TextView) findViewById(R.id.c_1_row_1);
        column2Row1Text = (TextView) findViewById(R.id.c_2_row_1);
        column2Row1Text.setText("Write Ram Naam" + "\n" + "(1*108 times)");
        writeTick = (TextView) findViewById(R.id.c_4_row_1);
        column1Row2Text = (TextView) findViewById(R.id.c_1_row_2);
        column2Row2Text = (TextView) findViewById(R.id.c_2_row_2);
        column2Row2Text.setText("Find Ram Naam" + "\n" + "(1*11 times)");
        findTick = (TextView) findViewById(R.id.c_4_row_2);
        column1Row4Text = (TextView) findViewById(R.id.c_1_row_4);
        column2Row4Text = (TextView) findViewById(R.id.c_2_row_4);
        column2Row4Text.setText("Share this App" + "\n" + "(1 time)");
        shareTick = (TextView) findViewById(R.id.c_4_row_4);
        writeButton = (Button) findViewById(R.id.c_3_row_1);
        writeButton.setText("Write" + "\n" + "Now");
        findButton = (Button) findViewById(R.id.c_3_row_2);
        findButton.setText("Find" + "\n" + "Now");
        shareButton = (Button) findViewById(R.id.c_3_row_4);
        shareButton.setText("Share" + "\n" + "Now");

        // Both fonts are loaded from the app's assets.
        Typeface myFont = Typeface.createFromAsset(getAssets(),  "fonts/Poppins-Medium.ttf");
        Typeface myFontBold = Typeface.createFromAsset(getAssets(),  "fonts/Poppins-Bold.ttf");
        // getDimension already returns pixels scaled for the screen, so sizes are set in PX to
        // avoid scaling them twice.
        headline1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.lyrics_english_headline_pro));
        headline1.setTypeface(myFontBold);
        headline2.setText("Make this session Ad-Free");
        headline2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.lyrics_english_pro));
        headline2.setTypeface(myFontBold);
        headline21.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.lyrics_english_pro));
        headline21.setTypeface(myFontBold);
        headlineBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.lyrics_english_headline_pro));
        headlineBottom.setTypeface(myFontBold);
        proUserText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.lyrics_english_pro));
        proUserText.setTypeface(myFontBold);
        fab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.lyrics_english_pro));
        fab.setTypeface(myFontBold);
        column1Row1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.lyrics_english_pro));
        column1Row1Text.setTypeface(myFontBold);
        column2Row1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.lyrics_english_pro));
        column2Row1Text.setTypeface(myFontBold);
        writeTick.setTypeface(myFont);
        column1Row2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.lyrics_english_pro));
        column1Row2Text.setTypeface(myFontBold);
        column2Row2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.lyrics_english_pro));
        column2Row2Text.setTypeface(myFontBold);
        findTick.setTypeface(myFont);
        column1Row4Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.lyrics_english_pro));
        column1Row4Text.setTypeface(myFontBold);
        column2Row4Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.lyrics_english_pro));
        column2Row4Text.setTypeface(myFontBold);
        shareTick.setTypeface(myFont);
        writeButton.setTypeface(myFont);
        findButton.setTypeface(myFont);
        shareButton.setTypeface(myFont);



        setupWriteButton();
        setupFindButton();
        setupShareButton();
        // Restores ticks for tasks finished earlier in this process, before the session check
        // below.
        if (ProgressStore.writeCompleted) {
            writeTick.setBackgroundResource(R.drawable.tickicon);
        }
        if (ProgressStore.findCompleted) {
            findTick.setBackgroundResource(R.drawable.tickicon);
        }
        if (ProgressStore.shareCompleted) {
            shareTick.setBackgroundResource(R.drawable.tickicon);
        }
        // headlineBottom is assigned above, so the check can run now.
        showAdFreeSessionIfActive();
        // Purchase updates from the purchase flow reach onPurchasesUpdated through this listener.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> onPurchasesUpdated(billingResult, list))
                .build();
        // The client is built in onCreate, which always precedes onResume, where it is queried.
        connectBilling();
        // The restore button builds a separate client; see restorePurchases.
        fab.setOnClickListener((View view) -> onRestoreClicked(view));
        // updateProUi runs only when getStatus returns 0. For any other value the layout's own
        // visibility stands.
        if (proStatus.getStatus() == 0) {
            updateProUi();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen. After restorePurchases it queries through the
        // restore client.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                (BillingResult dbillingResult, List<Purchase> list)
                        -> onActivePurchasesQueried(dbillingResult, list));
    }

    void restorePurchases() {
        final BillingClient restoreClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> noOpPurchaseCallback(billingResult, list))
                .build();
        // From here, product queries, purchase flows and onResume queries all go through the
        // restore client, and its purchase updates reach noOpPurchaseCallback.
        billingClient = restoreClient;
            restoreClient.startConnection(new BillingClientStateListener() {

                private void restoreResult(BillingResult billingResult, List list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // One PURCHASED entry is enough; a null list counts as none.
                        boolean hasCompletedPurchase = false;
                        if (list != null) {
                            for (Purchase purchase : (List<Purchase>) list) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    hasCompletedPurchase = true;
                                }
                            }
                        }
                        // On success the purchase is stored, logged and confirmed by snackbar, and
                        // then the screen closes.
                        if (hasCompletedPurchase) {
                            proStatus.setPurchased(true);
                            Bundle params = new Bundle();
                            params.putString("Purchased_Restored", "Purchased_Restored");
                            mFirebaseAnalytics.logEvent("Purchased_Restored", params);
                            showSnackbar(fab, "Successfully restored");
                            onBackPressed();
                        } else {
                            // Shown only for an OK result with no completed purchase. Non-OK
                            // results change nothing and show nothing.
                            showSnackbar(fab, "No purchase found");
                            proStatus.setPurchased(false);
                        }
                    }
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Queried only after this client's setup succeeds.
                        restoreClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), (billingResult1, list) -> restoreResult(billingResult1, list));
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Reconnects through connectBilling, which now targets this restore client
                    // and, on success, queries product details rather than purchases.
                    connectBilling();
                }
            });
    }

    @SuppressLint("SetTextI18n")
    void queryProductDetails() {
        // Requests a single in-app product ID; the result goes to onProductDetailsLoaded.
        ImmutableList productlist = ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                                .setProductId("meditate_with_mantras_remove_ads")
                                .setProductType("inapp")
                                .build());


        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder().setProductList(productlist)
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) ->
                onProductDetailsLoaded(billingResult, productDetailsList));


    }

    public void showSnackbar(final View view, final String text) {
        // A short snackbar anchored at the given view; the callers in this class pass fab.
        Snackbar snackbar = Snackbar
                .make(view, text, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }
}
