/*
 * Lists in-app products from Google Play Billing, lets the user buy them, and records each
 * purchase as a per-product count stored through AdRemovalChecker. onCreate builds the
 * BillingClient and connects. Once setup succeeds, the three product ids are queried, and the
 * results appear in a RecyclerView after a two-second delay. A purchase, whether reported by the
 * listener or found unacknowledged in onResume, is consumed first. Only a successful consume adds
 * its quantity to the matching count and refreshes the SMALL, REGULAR and IMPACTFUL labels. A
 * separate coins value is spent one at a time by the use button.
 */
package brarera.meditatewithmantras;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import helpers.AdRemovalChecker;
import helpers.ProductAdapter;
import helpers.ProductClickListener;

public class BuyCoinActivity extends AppCompatActivity implements ProductClickListener {
    RecyclerView recyclerView;
    Activity activity;
    ProductAdapter productAdapter;
    BillingClient billingClient;
    List<ProductDetails> products;
    ProgressBar progressBar;
    Handler handler;
    ImageView outerCircle;
    Button useButton;
    TextView coinsText, supportText;
    /**
     * Parallel lists matched by index: 0, 1 and 2 pair in_app_1, in_app_2 and in_app_3 with
     * rewards 1, 2 and 5 and their preference keys; grantCoins and updateRewardLevels depend on
     * this order.
     */
    ArrayList<String> productIds;
    ArrayList<Integer> rewardCounts;
    ArrayList<String> prefKeys;
    AdRemovalChecker prefs;
    LinearLayout rewardCountLayout;
    TextView level1Text, level2Text, level3Text;

    private void startOuterCircleRotation() {
        // One full turn about the view's centre every 20 seconds, at constant speed, repeating
        // forever.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(20000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        outerCircle.startAnimation(rotateAnimation);
    }


    @SuppressLint("SetTextI18n")
    private void initViews() {
        // Created on the main thread during onCreate, so work posted to it later also runs on the
        // main thread.
        handler = new Handler();
        activity = this;
        // prefs must exist before coinsText and updateRewardLevels read stored values below.
        prefs = new AdRemovalChecker(this);
        outerCircle = findViewById(R.id.outer_circle);
        startOuterCircleRotation();
        useButton = findViewById(R.id.btn_use);
        recyclerView = findViewById(R.id.recyclerview);
        coinsText = findViewById(R.id.txt_coins);
        progressBar = findViewById(R.id.loadProducts);
        supportText = findViewById(R.id.support_us_text);
        Typeface regularTextTypeface = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Medium.ttf");
        Typeface boldTextTypeface = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Bold.ttf");
        supportText.setText("Dear Devotees, we've removed all ads from the app to ensure that your spiritual journey is free from distractions. If you find our app helpful, please consider making a little contribution. Thank you!");
        supportText.setTypeface(regularTextTypeface);
        getSupportActionBar().hide();
        products = new ArrayList<>();
        // Shows the stored coin balance, which defaults to 0 on first run.
        coinsText.setText(prefs.getInt("coins", 0) + " Coin(s)");
        productIds = new ArrayList<>();
        rewardCounts = new ArrayList<>();
        prefKeys = new ArrayList<>();
        productIds.add("in_app_1");
        rewardCounts.add(1);
        prefKeys.add("in_app_1_pref");
        productIds.add("in_app_2");
        rewardCounts.add(2);
        prefKeys.add("in_app_2_pref");
        productIds.add("in_app_3");
        rewardCounts.add(5);
        prefKeys.add("in_app_3_pref");
        rewardCountLayout = findViewById(R.id.layout_reward_count);
        // Initialize each level
        level1Text = findViewById(R.id.level_1);
        level2Text = findViewById(R.id.level_2);
        level3Text = findViewById(R.id.level_3);

        // Must run after prefKeys and the three level views are assigned, since it reads both.
        updateRewardLevels();
    }

    /**
     * Receives results of purchase flows; each purchase is consumed, and credit is given only in
     * the consume callback. A non-OK code or a null list does nothing.
     */
    private void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Object object : purchases) {
                // The list is raw, so each element is cast to Purchase.
                Purchase purchase = (Purchase) object;
                consumePurchase(purchase);
            }
        }
    }

    private void onUseButtonClicked(View view) {
        // Spends only while the balance is positive, so this button never takes coins below zero;
        // for example, 3 coins become 2 and the label is updated.
        if (prefs.getInt("coins", 0) > 0) {
            prefs.putInt("coins", prefs.getInt("coins", 0) - 1);
            coinsText.setText(prefs.getInt("coins", 0) + " Coin(s)");
        } else {
            showSnackbar(useButton, "Ran out of coins, please recharge.");
        }
    }

    /**
     * Runs on each resume and consumes only purchases in PURCHASED state that are not yet
     * acknowledged; pending purchases are skipped until a later resume finds them completed.
     */
    private void restorePurchases(BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Object object : list) {
                Purchase purchase = (Purchase) object;
                // consume purchase where there were errors and restore
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                        && !purchase.isAcknowledged()) {
                    consumePurchase(purchase);
                }
            }
        }
    }

    /**
     * Hides the spinner and builds a new adapter around the shared products list; the adapter
     * reports taps through onProductClicked with a position into that list.
     */
    private void showProducts(List list) {
        progressBar.setVisibility(View.INVISIBLE);
        products.addAll(list);
        productAdapter = new ProductAdapter(getApplicationContext(), products, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(productAdapter);
    }

    /**
     * The parameter products shadows the field. The field is cleared at once and refilled after
     * 2000 ms through the main-thread Handler, so the view updates in showProducts run on the UI
     * thread.
     */
    private void handleProductDetails(BillingResult billingResult, List products) {
        this.products.clear();
        handler.postDelayed(() -> showProducts(products), 2000);
    }

    /**
     * Credit follows only a confirmed consume, so a failed consume grants nothing.
     */
    private void onConsumeResponse(Purchase purchase, BillingResult billingResult, String outToken) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            grantCoins(purchase);
        }
    }


    /**
     * Calls itself again when the service disconnects; products are queried only after setup
     * reports OK.
     */
    void connectBillingClient() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready.
                    queryProductDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connectBillingClient();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    void grantCoins(Purchase purchase) {
        // Compares the purchase's first product id with each entry of productIds and adds the
        // purchase quantity to that index's stored count; for example, buying in_app_2 with
        // quantity 2 while 1 is stored saves 3 under in_app_2_pref.
        for (int i = 0; i < productIds.size(); i++) {
            if (purchase.getProducts().get(0).equals(productIds.get(i))) {
                int rewardCount = prefs.getInt(prefKeys.get(i), 0) + purchase.getQuantity();
                prefs.putInt(prefKeys.get(i), rewardCount);
                updateRewardLevels();
            }
        }
    }

    private void updateRewardLevels() {
        // Posted through runOnUiThread because grantCoins is reached from the billing consume
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The whole panel hides only when all three counts are zero; each label then shows
                // its own count, such as SMALL*3, or hides at zero.
                if (prefs.getInt(prefKeys.get(0), 0) + prefs.getInt(prefKeys.get(1), 0) + prefs.getInt(prefKeys.get(2), 0) == 0) {
                    rewardCountLayout.setVisibility(View.GONE);
                } else {
                    rewardCountLayout.setVisibility(View.VISIBLE);
                }
                if (prefs.getInt(prefKeys.get(0), 0) > 0) {
                    level1Text.setVisibility(View.VISIBLE);
                    level1Text.setText("SMALL"+"*" + prefs.getInt(prefKeys.get(0), 0));
                } else {
                    level1Text.setVisibility(View.GONE);
                }
                if (prefs.getInt(prefKeys.get(1), 0) > 0) {
                    level2Text.setVisibility(View.VISIBLE);
                    level2Text.setText("REGULAR"+"*" + prefs.getInt(prefKeys.get(1), 0));
                } else {
                    level2Text.setVisibility(View.GONE);
                }
                if (prefs.getInt(prefKeys.get(2), 0) > 0) {
                    level3Text.setVisibility(View.VISIBLE);
                    level3Text.setText("IMPACTFUL"+"*" + prefs.getInt(prefKeys.get(2), 0));
                } else {
                    level3Text.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Wraps a single product's details and opens the Play purchase screen; the outcome arrives
     * through the listener set in onCreate.
     */
    void launchPurchaseFlow(ProductDetails productDetails) {
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                // fetch retrieved productDetails with queryProductDetails
                                .setProductDetails(productDetails)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    @SuppressLint("SetTextI18n")
    void queryProductDetails() {
        // Requests the same three ids held in productIds; the details returned become the products
        // list the adapter displays.
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("in_app_1")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("in_app_2")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("in_app_3")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
        );
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) ->
        {
            handleProductDetails(billingResult, productDetailsList);
        }
        );
    }

    public void showSnackbar(View v, String message) {
        Snackbar.make(v, message, Snackbar.LENGTH_SHORT).show();
    }

    void consumePurchase(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        // The listener captures purchase so that onConsumeResponse knows which product to credit.
        ConsumeResponseListener listener = (billingResult, outToken) -> {
            onConsumeResponse(purchase, billingResult, outToken);
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    @Override
    public void onProductClicked(int position) {
        // position indexes the same products list the adapter was built on.
        launchPurchaseFlow(products.get(position));
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started explicitly and this activity is
        // finished.
        super.onBackPressed();
        startActivity(new Intent(activity, MainActivity.class));
        finish();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_coin);
        initViews();
        // The listener set here receives the results of launchBillingFlow; enablePendingPurchases
        // lets purchases that are not yet paid be reported as pending.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, purchases) -> {
                    onPurchasesUpdated(billingResult, purchases);
                }).build();
        connectBillingClient();
        useButton.setOnClickListener(view -> {
            onUseButtonClicked(view);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queried on each resume, so purchases completed while the screen was away are consumed
        // and credited.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                (billingResult, purchaseList) -> restorePurchases(billingResult, purchaseList)
        );
    }

}
