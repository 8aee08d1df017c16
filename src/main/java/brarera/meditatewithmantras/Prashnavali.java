/*
 * Hosts the chaupai grid screen. onCreate shows a bilingual opening dialog, loads an interstitial
 * ad unless ad removal is reported, and prepares analytics. It then binds 225 layout buttons into
 * an array, labels and styles them, and gives each a ChaupaiClickListener. The listener depends on
 * this class's package-private fields (buttons, dialog views, toggle count, analytics) and on
 * showChaupaiDialog and showInterstitialIfLoaded. The interstitial is shown only when the user
 * leaves the screen, through back or the result dialog's cancel. Both opening and result dialogs
 * are non-cancelable, dimmed panels created fresh each time they are shown.
 */
package brarera.meditatewithmantras;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import helpers.AdRemovalChecker;

/**
 * Activity state is shared with ChaupaiClickListener, so most fields are package-private or public
 * and are overwritten by the listener on each grid tap.
 */
public class Prashnavali extends Activity {

    /**
     * Stays null until the load callback delivers an ad. It is set back to null on load failure
     * and is never set when ads are removed.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created once in onCreate through showOpeningDialog. Its views are looked up right after it
     * is shown.
     */
    public Dialog openingDialog;
    /**
     * Replaced with a new Dialog on every grid tap. Only the latest instance is referenced, and
     * its views back the text fields below.
     */
    public Dialog chaupaiDialog;
    /**
     * The four body views of the current result dialog. They are reassigned per tap by the
     * listener, and the language toggle writes to them.
     */
    TextView chaupai1Text;
    TextView chaupai2Text;
    TextView prasangText;
    TextView arthText;
    /**
     * dialogToggleCount is reset to 0 per result dialog by the listener, while languageToggleCount
     * counts presses in the opening dialog. For each, an even value means the dialog is currently
     * in Hindi.
     */
    public int  dialogToggleCount = 0 , languageToggleCount = 0;
    Button languageButton;
    /**
     * Views of the opening dialog, looked up once in onCreate and rewritten by its language
     * toggle.
     */
    TextView openingHeader;
    TextView openingDescription;
    /**
     * Header views of the current result dialog, reassigned by the listener on every tap.
     */
    TextView dialogHeader , chaupaiHeader , prasangHeader , arthHeader;
    /**
     * Set in onCreate before any grid listener exists. The listener logs a positive or negative
     * event through it on every tap.
     */
    FirebaseAnalytics analytics;
    /**
     * Only isAdRemoved is called on it, and that decides whether the interstitial is requested at
     * all.
     */
    AdRemovalChecker connectivityChecker;
    Button dialogLanguageButton;

    /**
     * Fixed at 225 slots, one per grid button. It stays all null until bindButtons fills slot i
     * from layout id b(i+1).
     */
    Button[] buttons = new Button[225];
    /**
     * Starts true and is overwritten on every grid tap: true for remainders 0, 1, 5, 6 and 8,
     * false for the rest.
     */
    Boolean isPositive = true;

     /**
      * Label i is copied onto buttons[i] in onCreate for every i from 0 to 224. The array must
      * have at least 225 entries or that loop throws.
      */
     public String[] buttonLabels = {
            "सु", "प्र", "उ", "बि", "हो", "मु", "ग", "ब", "सु",
            "नु", "बि", "घ", "धि", "इ", "द", "र", "रु", "फ", "सि",
            "सि", "रहिं", "बस", "हि", "मं", "ल", "न", "ल", "य",
            "न", "अं", "सुज", "सो", "ग", "सु", "कु", "म", "स",
            "ग", "त", "न", "इ", "ल", "धा", "बे", "नो", "त्य", "र",
            "न", "कु", "जो", "म", "रि", "र", "र", "अ", "की", "हो",
            "सं", "रा", "य", "पु", "सु", "थ", "सी", "जे", "इ",
            "ग", "म", "सं", "क", "रे", "हो", "स", "स", "नि",
            "त", "र", "त", "र", "स", "हुँ", "ह", "ब", "ब", "प",
            "चि", "स", "हिं", "स", "तु", "म", "का", "ा", "र", "र",
            "म", "मि", "मी", "म्हा", "ा", "जा", "हू", "हीं", "ा", "ा",
            "ता", "रा", "रे", "री", "हृ", "का", "फ", "खा", "जू", "ई",
            "र", "रा", "पू", "द", "ल", "नि", "को", "जो", "गो",
            "न", "मु", "ज", "य", "ने", "मनि", "क", "ज", "प", "स",
            "ल", "हि", "रा", "मि", "स", "रि", "ग", "द", "न्मु",
            "ख", "म", "खि", "जि", "म", "त", "जं", "सिं", "ख", "नु",
            "न", "को", "मि", "निज", "र्क", "ग", "धु", "ध", "सु",
            "का", "स", "र", "गु", "ब", "म", "अ", "रि", "नि", "म",
            "ल", "ा", "न", "\u095d", "ती", "न", "क", "भ", "ना",
            "पु", "व", "अ", "ा", "र", "ल", "ा", "ए", "तु", "र", "न",
            "नु", "वै", "थ", "सि", "हु", "सु", "म्हा", "रा", "र",
            "स", "स", "र", "त", "न", "ख", "ा", "ज", "ा", "र",
            "ा", "ा", "ला", "धी", "ा", "री", "ा", "हू", "हीं",
            "खा", "जू", "ई", "रा", "रे"
    };


    /**
     * Gives each button a listener holding its own position. It requires bindButtons to have run,
     * because an unbound slot is null.
     */
    public void setButtonClickListeners() {
        for (int i = 0; i <= 224; i++) {
            buttons[i].setOnClickListener(new ChaupaiClickListener(this, i));
        }
    }

    /**
     * Overrides the default grid text size for a few fixed positions. It must run after the
     * default-size loop in onCreate, or that loop would overwrite these sizes.
     */
    public void applyLesserTextSizes() {
        // Pixel dimensions are divided by this and truncated, as elsewhere, to get the value
        // setTextSize takes in its default scaled unit.
        float density = getResources().getDisplayMetrics().density;

        buttons[20].setTextSize((int)(getResources().getDimension(R.dimen.prashnavalitext_lesser_size) / density));
        buttons[21].setTextSize((int)(getResources().getDimension(R.dimen.prashnavalitext_lesser_size) / density));
        buttons[30].setTextSize((int)(getResources().getDimension(R.dimen.prashnavalitext_lesser_size) / density));
        buttons[98].setTextSize((int)(getResources().getDimension(R.dimen.prashnavalitext_lesser_size) / density));
        buttons[129].setTextSize((int)(getResources().getDimension(R.dimen.prashnavalitext_lesser_size) / density));
        buttons[142].setTextSize((int)(getResources().getDimension(R.dimen.prashnavalitext_lesser_size) / density));
        buttons[198].setTextSize((int)(getResources().getDimension(R.dimen.prashnavalitext_lesser_size) / density));

        // Position 156 alone gets the smallest size dimension.
        buttons[156].setTextSize((int)(getResources().getDimension(R.dimen.prashnavalitext_very_less_size) / density));
    }


    /**
     * Maps array slot i to the layout button with id b(i+1), so slot 0 is b1 and slot 224 is b225.
     * Any button missing from the layout leaves a null slot.
     */
    public void bindButtons() {
        buttons[0] = (Button)  findViewById(R.id.b1);
        buttons[1] = (Button)  findViewById(R.id.b2);
        buttons[2] = (Button)  findViewById(R.id.b3);
        buttons[3] = (Button)  findViewById(R.id.b4);
        buttons[4] = (Button)  findViewById(R.id.b5);
        buttons[5] = (Button)  findViewById(R.id.b6);
        buttons[6] = (Button)  findViewById(R.id.b7);
        buttons[7] = (Button)  findViewById(R.id.b8);
        buttons[8] = (Button)  findViewById(R.id.b9);
        buttons[9] = (Button)  findViewById(R.id.b10);
        buttons[10] = (Button)  findViewById(R.id.b11);
        buttons[11] = (Button)  findViewById(R.id.b12);
        buttons[12] = (Button)  findViewById(R.id.b13);
        buttons[13] = (Button)  findViewById(R.id.b14);
        buttons[14] = (Button)  findViewById(R.id.b15);
        buttons[15] = (Button)  findViewById(R.id.b16);
        buttons[16] = (Button)  findViewById(R.id.b17);
        buttons[17] = (Button)  findViewById(R.id.b18);
        buttons[18] = (Button)  findViewById(R.id.b19);
        buttons[19] = (Button)  findViewById(R.id.b20);
        buttons[20] = (Button)  findViewById(R.id.b21);
        buttons[21] = (Button)  findViewById(R.id.b22);
        buttons[22] = (Button)  findViewById(R.id.b23);
        buttons[23] = (Button)  findViewById(R.id.b24);
        buttons[24] = (Button)  findViewById(R.id.b25);
        buttons[25] = (Button)  findViewById(R.id.b26);
        buttons[26] = (Button)  findViewById(R.id.b27);
        buttons[27] = (Button)  findViewById(R.id.b28);
        buttons[28] = (Button)  findViewById(R.id.b29);
        buttons[29] = (Button)  findViewById(R.id.b30);
        buttons[30] = (Button)  findViewById(R.id.b31);
        buttons[31] = (Button)  findViewById(R.id.b32);
        buttons[32] = (Button)  findViewById(R.id.b33);
        buttons[33] = (Button)  findViewById(R.id.b34);
        buttons[34] = (Button)  findViewById(R.id.b35);
        buttons[35] = (Button)  findViewById(R.id.b36);
        buttons[36] = (Button)  findViewById(R.id.b37);
        buttons[37] = (Button)  findViewById(R.id.b38);
        buttons[38] = (Button)  findViewById(R.id.b39);
        buttons[39] = (Button)  findViewById(R.id.b40);
        buttons[40] = (Button)  findViewById(R.id.b41);
        buttons[41] = (Button)  findViewById(R.id.b42);
        buttons[42] = (Button)  findViewById(R.id.b43);
        buttons[43] = (Button)  findViewById(R.id.b44);
        buttons[44] = (Button)  findViewById(R.id.b45);
        buttons[45] = (Button)  findViewById(R.id.b46);
        buttons[46] = (Button)  findViewById(R.id.b47);
        buttons[47] = (Button)  findViewById(R.id.b48);
        buttons[48] = (Button)  findViewById(R.id.b49);
        buttons[49] = (Button)  findViewById(R.id.b50);
        buttons[50] = (Button)  findViewById(R.id.b51);
        buttons[51] = (Button)  findViewById(R.id.b52);
        buttons[52] = (Button)  findViewById(R.id.b53);
        buttons[53] = (Button)  findViewById(R.id.b54);
        buttons[54] = (Button)  findViewById(R.id.b55);
        buttons[55] = (Button)  findViewById(R.id.b56);
        buttons[56] = (Button)  findViewById(R.id.b57);
        buttons[57] = (Button)  findViewById(R.id.b58);
        buttons[58] = (Button)  findViewById(R.id.b59);
        buttons[59] = (Button)  findViewById(R.id.b60);
        buttons[60] = (Button)  findViewById(R.id.b61);
        buttons[61] = (Button)  findViewById(R.id.b62);
        buttons[62] = (Button)  findViewById(R.id.b63);
        buttons[63] = (Button)  findViewById(R.id.b64);
        buttons[64] = (Button)  findViewById(R.id.b65);
        buttons[65] = (Button)  findViewById(R.id.b66);
        buttons[66] = (Button)  findViewById(R.id.b67);
        buttons[67] = (Button)  findViewById(R.id.b68);
        buttons[68] = (Button)  findViewById(R.id.b69);
        buttons[69] = (Button)  findViewById(R.id.b70);
        buttons[70] = (Button)  findViewById(R.id.b71);
        buttons[71] = (Button)  findViewById(R.id.b72);
        buttons[72] = (Button)  findViewById(R.id.b73);
        buttons[73] = (Button)  findViewById(R.id.b74);
        buttons[74] = (Button)  findViewById(R.id.b75);
        buttons[75] = (Button)  findViewById(R.id.b76);
        buttons[76] = (Button)  findViewById(R.id.b77);
        buttons[77] = (Button)  findViewById(R.id.b78);
        buttons[78] = (Button)  findViewById(R.id.b79);
        buttons[79] = (Button)  findViewById(R.id.b80);
        buttons[80] = (Button)  findViewById(R.id.b81);
        buttons[81] = (Button)  findViewById(R.id.b82);
        buttons[82] = (Button)  findViewById(R.id.b83);
        buttons[83] = (Button)  findViewById(R.id.b84);
        buttons[84] = (Button)  findViewById(R.id.b85);
        buttons[85] = (Button)  findViewById(R.id.b86);
        buttons[86] = (Button)  findViewById(R.id.b87);
        buttons[87] = (Button)  findViewById(R.id.b88);
        buttons[88] = (Button)  findViewById(R.id.b89);
        buttons[89] = (Button)  findViewById(R.id.b90);
        buttons[90] = (Button)  findViewById(R.id.b91);
        buttons[91] = (Button)  findViewById(R.id.b92);
        buttons[92] = (Button)  findViewById(R.id.b93);
        buttons[93] = (Button)  findViewById(R.id.b94);
        buttons[94] = (Button)  findViewById(R.id.b95);
        buttons[95] = (Button)  findViewById(R.id.b96);
        buttons[96] = (Button)  findViewById(R.id.b97);
        buttons[97] = (Button)  findViewById(R.id.b98);
        buttons[98] = (Button)  findViewById(R.id.b99);
        buttons[99] = (Button)  findViewById(R.id.b100);
        buttons[100] = (Button)  findViewById(R.id.b101);
        buttons[101] = (Button)  findViewById(R.id.b102);
        buttons[102] = (Button)  findViewById(R.id.b103);
        buttons[103] = (Button)  findViewById(R.id.b104);
        buttons[104] = (Button)  findViewById(R.id.b105);
        buttons[105] = (Button)  findViewById(R.id.b106);
        buttons[106] = (Button)  findViewById(R.id.b107);
        buttons[107] = (Button)  findViewById(R.id.b108);
        buttons[108] = (Button)  findViewById(R.id.b109);
        buttons[109] = (Button)  findViewById(R.id.b110);
        buttons[110] = (Button)  findViewById(R.id.b111);
        buttons[111] = (Button)  findViewById(R.id.b112);
        buttons[112] = (Button)  findViewById(R.id.b113);
        buttons[113] = (Button)  findViewById(R.id.b114);
        buttons[114] = (Button)  findViewById(R.id.b115);
        buttons[115] = (Button)  findViewById(R.id.b116);
        buttons[116] = (Button)  findViewById(R.id.b117);
        buttons[117] = (Button)  findViewById(R.id.b118);
        buttons[118] = (Button)  findViewById(R.id.b119);
        buttons[119] = (Button)  findViewById(R.id.b120);
        buttons[120] = (Button)  findViewById(R.id.b121);
        buttons[121] = (Button)  findViewById(R.id.b122);
        buttons[122] = (Button)  findViewById(R.id.b123);
        buttons[123] = (Button)  findViewById(R.id.b124);
        buttons[124] = (Button)  findViewById(R.id.b125);
        buttons[125] = (Button)  findViewById(R.id.b126);
        buttons[126] = (Button)  findViewById(R.id.b127);
        buttons[127] = (Button)  findViewById(R.id.b128);
        buttons[128] = (Button)  findViewById(R.id.b129);
        buttons[129] = (Button)  findViewById(R.id.b130);
        buttons[130] = (Button)  findViewById(R.id.b131);
        buttons[131] = (Button)  findViewById(R.id.b132);
        buttons[132] = (Button)  findViewById(R.id.b133);
        buttons[133] = (Button)  findViewById(R.id.b134);
        buttons[134] = (Button)  findViewById(R.id.b135);
        buttons[135] = (Button)  findViewById(R.id.b136);
        buttons[136] = (Button)  findViewById(R.id.b137);
        buttons[137] = (Button)  findViewById(R.id.b138);
        buttons[138] = (Button)  findViewById(R.id.b139);
        buttons[139] = (Button)  findViewById(R.id.b140);
        buttons[140] = (Button)  findViewById(R.id.b141);
        buttons[141] = (Button)  findViewById(R.id.b142);
        buttons[142] = (Button)  findViewById(R.id.b143);
        buttons[143] = (Button)  findViewById(R.id.b144);
        buttons[144] = (Button)  findViewById(R.id.b145);
        buttons[145] = (Button)  findViewById(R.id.b146);
        buttons[146] = (Button)  findViewById(R.id.b147);
        buttons[147] = (Button)  findViewById(R.id.b148);
        buttons[148] = (Button)  findViewById(R.id.b149);
        buttons[149] = (Button)  findViewById(R.id.b150);
        buttons[150] = (Button)  findViewById(R.id.b151);
        buttons[151] = (Button)  findViewById(R.id.b152);
        buttons[152] = (Button)  findViewById(R.id.b153);
        buttons[153] = (Button)  findViewById(R.id.b154);
        buttons[154] = (Button)  findViewById(R.id.b155);
        buttons[155] = (Button)  findViewById(R.id.b156);
        buttons[156] = (Button)  findViewById(R.id.b157);
        buttons[157] = (Button)  findViewById(R.id.b158);
        buttons[158] = (Button)  findViewById(R.id.b159);
        buttons[159] = (Button)  findViewById(R.id.b160);
        buttons[160] = (Button)  findViewById(R.id.b161);
        buttons[161] = (Button)  findViewById(R.id.b162);
        buttons[162] = (Button)  findViewById(R.id.b163);
        buttons[163] = (Button)  findViewById(R.id.b164);
        buttons[164] = (Button)  findViewById(R.id.b165);
        buttons[165] = (Button)  findViewById(R.id.b166);
        buttons[166] = (Button)  findViewById(R.id.b167);
        buttons[167] = (Button)  findViewById(R.id.b168);
        buttons[168] = (Button)  findViewById(R.id.b169);
        buttons[169] = (Button)  findViewById(R.id.b170);
        buttons[170] = (Button)  findViewById(R.id.b171);
        buttons[171] = (Button)  findViewById(R.id.b172);
        buttons[172] = (Button)  findViewById(R.id.b173);
        buttons[173] = (Button)  findViewById(R.id.b174);
        buttons[174] = (Button)  findViewById(R.id.b175);
        buttons[175] = (Button)  findViewById(R.id.b176);
        buttons[176] = (Button)  findViewById(R.id.b177);
        buttons[177] = (Button)  findViewById(R.id.b178);
        buttons[178] = (Button)  findViewById(R.id.b179);
        buttons[179] = (Button)  findViewById(R.id.b180);
        buttons[180] = (Button)  findViewById(R.id.b181);
        buttons[181] = (Button)  findViewById(R.id.b182);
        buttons[182] = (Button)  findViewById(R.id.b183);
        buttons[183] = (Button)  findViewById(R.id.b184);
        buttons[184] = (Button)  findViewById(R.id.b185);
        buttons[185] = (Button)  findViewById(R.id.b186);
        buttons[186] = (Button)  findViewById(R.id.b187);
        buttons[187] = (Button)  findViewById(R.id.b188);
        buttons[188] = (Button)  findViewById(R.id.b189);
        buttons[189] = (Button)  findViewById(R.id.b190);
        buttons[190] = (Button)  findViewById(R.id.b191);
        buttons[191] = (Button)  findViewById(R.id.b192);
        buttons[192] = (Button)  findViewById(R.id.b193);
        buttons[193] = (Button)  findViewById(R.id.b194);
        buttons[194] = (Button)  findViewById(R.id.b195);
        buttons[195] = (Button)  findViewById(R.id.b196);
        buttons[196] = (Button)  findViewById(R.id.b197);
        buttons[197] = (Button)  findViewById(R.id.b198);
        buttons[198] = (Button)  findViewById(R.id.b199);
        buttons[199] = (Button)  findViewById(R.id.b200);
        buttons[200] = (Button)  findViewById(R.id.b201);
        buttons[201] = (Button)  findViewById(R.id.b202);
        buttons[202] = (Button)  findViewById(R.id.b203);
        buttons[203] = (Button)  findViewById(R.id.b204);
        buttons[204] = (Button)  findViewById(R.id.b205);
        buttons[205] = (Button)  findViewById(R.id.b206);
        buttons[206] = (Button)  findViewById(R.id.b207);
        buttons[207] = (Button)  findViewById(R.id.b208);
        buttons[208] = (Button)  findViewById(R.id.b209);
        buttons[209] = (Button)  findViewById(R.id.b210);
        buttons[210] = (Button)  findViewById(R.id.b211);
        buttons[211] = (Button)  findViewById(R.id.b212);
        buttons[212] = (Button)  findViewById(R.id.b213);
        buttons[213] = (Button)  findViewById(R.id.b214);
        buttons[214] = (Button)  findViewById(R.id.b215);
        buttons[215] = (Button)  findViewById(R.id.b216);
        buttons[216] = (Button)  findViewById(R.id.b217);
        buttons[217] = (Button)  findViewById(R.id.b218);
        buttons[218] = (Button)  findViewById(R.id.b219);
        buttons[219] = (Button)  findViewById(R.id.b220);
        buttons[220] = (Button)  findViewById(R.id.b221);
        buttons[221] = (Button)  findViewById(R.id.b222);
        buttons[222] = (Button)  findViewById(R.id.b223);
        buttons[223] = (Button)  findViewById(R.id.b224);
        buttons[224] = (Button)  findViewById(R.id.b225);

    }

    /**
     * Builds a new untitled light-panel Dialog on the result layout. It must be called before any
     * findViewById on chaupaiDialog.
     */
    public void showChaupaiDialog(){
        chaupaiDialog = new Dialog(Prashnavali.this ,android.R.style.Theme_Light_Panel);
        chaupaiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        chaupaiDialog.setContentView(R.layout.dialog);
        chaupaiDialog.show();
        chaupaiDialog.setCancelable(false );
        // The window attributes are edited after show(): the dim amount is set to half and the
        // dim-behind flag is added so the grid is darkened under the dialog.
        WindowManager.LayoutParams lp = chaupaiDialog.getWindow().getAttributes();
        lp.dimAmount = 0.50f;
        chaupaiDialog.getWindow().setAttributes(lp);
        chaupaiDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    /**
     * Same setup as the result dialog, but with the opening layout and a heavier dim of 0.85.
     */
    public void showOpeningDialog(){
        openingDialog = new Dialog(Prashnavali.this ,android.R.style.Theme_Light_Panel);
        openingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openingDialog.setContentView(R.layout.prashnavali_opening_dialog);
        openingDialog.show();
        openingDialog.setCancelable(false );
        WindowManager.LayoutParams lp = openingDialog.getWindow().getAttributes();
        lp.dimAmount = 0.85f;
        openingDialog.getWindow().setAttributes(lp);
        openingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Shows the loaded ad from this activity. It does nothing while the ad is null, which covers
     * "not loaded yet", "failed" and "ads removed".
     */
    void showInterstitialIfLoaded() {
        if (interstitialAd != null) {
            interstitialAd.show(Prashnavali.this);
        }
    }

    /**
     * Back leaves the screen the same way the result dialog's cancel does: the ad is shown if
     * loaded, then the activity finishes.
     */
    @Override
    public void onBackPressed() {
        showInterstitialIfLoaded();
        finish();
    }



    /**
     * The order matters: the opening dialog must be shown before its views are looked up,
     * analytics must exist before grid listeners can fire, and the buttons must be bound before
     * they are labelled, resized and wired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prashnavali);

        // Shown first, so the grid set up below sits behind a dimmed, non-cancelable dialog until
        // proceed or cancel is pressed.
        showOpeningDialog();

        connectivityChecker = new AdRemovalChecker(Prashnavali.this);

        // The ad is requested only when removal is not reported. Otherwise interstitialAd stays
        // null and every later show request does nothing.
        if(!connectivityChecker.isAdRemoved()){

            // The load is asynchronous: the callbacks fill or clear interstitialAd later, so an
            // exit before loading finishes shows no ad.
            InterstitialAd.load(Prashnavali.this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                }
            });

        }

        // Must be assigned before setButtonClickListeners, because each grid tap logs through this
        // field.
        analytics = FirebaseAnalytics.getInstance(this);

        // The opening dialog starts in Hindi, matching languageToggleCount starting at 0.
        openingHeader = (TextView) openingDialog.findViewById(R.id.openingdialogheader);
        openingDescription = (TextView) openingDialog.findViewById(R.id.openingdialog_description);
        openingHeader.setText(R.string.opening_dialog_Header_Hindi);
        openingDescription.setText(R.string.opening_dialog_description_Hindi);
            // The Hindi description size is computed with the same pixels-over-density truncation
            // used for the grid.
            openingDescription.setTextSize((int) (getResources().getDimension(R.dimen.openingdialogdescriptionhinditextsize) / getResources().getDisplayMetrics().density));


        // Switches the opening dialog between Hindi and English on each press, using the parity of
        // languageToggleCount.
        languageButton = (Button) openingDialog.findViewById(R.id.openingdialog_button_Language);
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An even count before the increment means the dialog is in Hindi and switches to
                // English. The button is then relabelled with the language the next press gives.
                if (languageToggleCount % 2 == 0) {
                    languageButton.setText("Hindi");
                    openingDescription.setTextSize((int) (getResources().getDimension(R.dimen.openingdialogdescriptionenglishtextsize) / getResources().getDisplayMetrics().density));
                    openingHeader.setText(R.string.opening_dialog_Header_English);
                    openingDescription.setText(R.string.opening_dialog_description_English);

                } else {
                    languageButton.setText("English");
                    openingDescription.setTextSize((int) (getResources().getDimension(R.dimen.openingdialogdescriptionhinditextsize) / getResources().getDisplayMetrics().density));
                    openingHeader.setText(R.string.opening_dialog_Header_Hindi);
                    openingDescription.setText(R.string.opening_dialog_description_Hindi);
                }

                // The increment comes after the branch, so the parity tested on the next press
                // reflects the language now shown.
                languageToggleCount++;

            }
        });

        // Closes the dialog and then the whole screen without visiting the grid.
        Button buttoncancel = (Button) openingDialog.findViewById(R.id.openingdialog_button_cancel);
        buttoncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              openingDialog.dismiss();
                finish();
            }
        });

        // Proceed only dismisses the dialog. This leaves the grid, already bound and wired below,
        // usable.
        Button buttonproceed = (Button) openingDialog.findViewById(R.id.openingdialog_button_proceed);
        buttonproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openingDialog.dismiss();

            }
        });

        // The bindButtons call has to come first: the loop and both helper calls below index into
        // buttons and would hit null slots otherwise.
        bindButtons();
        // Gives all 225 buttons their label, text colour, default background and default size. The
        // try-again and cancel resets in the listener restore this same background.
        for (int i = 0; i <= 224; i++) {
            buttons[i].setText(buttonLabels[i]);
            // A fixed hex colour string is parsed on each pass, giving every label the same
            // colour.
            buttons[i].setTextColor(Color.parseColor("#450413"));
            buttons[i].setBackgroundResource(R.drawable.shapeforprashnavalibuttonsindrawable);
            buttons[i].setTextSize((int) (getResources().getDimension(R.dimen.prashnavalitextsize) / getResources().getDisplayMetrics().density));
        }
        // Runs after the loop so its smaller sizes replace the default for those positions instead
        // of being overwritten.
        applyLesserTextSizes();
        // Wired last, once every button is bound and styled.
        setButtonClickListeners();





    }




}
