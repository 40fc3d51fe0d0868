package com.miridor.icons.launcher.touch.screen.widget.notifications.regular;

import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import app.ui.helper.DialogHelper;

import b.p.a_2;

import c.k.b.a.a.c_2;
import c.k.b.a.a.h_2;
import c.k.b.a.a.j;

import com.miridor.icons.launcher.touch.screen.widget.notifications.R;

public class MyApplication extends MultiDexApplication {

    public static MyApplication instance;
    public h_2 interstitialAd;
    public c_2 adRequest;

    /**
     * Null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Any exception is printed and swallowed. This can leave interstitialAd set while adRequest
     * stays null.
     */
    public void initInterstitialAd() {

        try {

            interstitialAd = new h_2(this);
            interstitialAd.a(getApplicationContext().getResources().getString(R.string.interstitial_ad_id));

            c_2.a_2 builder = new c_2.a_2();

            builder.b("E19949FB5E7C5A28C30A875934AC8181");
            builder.b("41E9C9F5D1F985FB36C9760EFC8F3916");
            builder.b("64A3A22A05D9DCDBEC68395FF5048CD1");

            builder.b("51A49E7B1B359D1999E5C85CE4F54978");
            builder.b("F9EBC1840023CB004A83005514278635");
            builder.b("FB7A4409DCE756E8A6102AD2F92E4C05");

            builder.b("DAA085BEA3A93989A854942ADACFDB2E");
            builder.b("A7A19E06342F7D3868ABA7863D707BD7");
            builder.b("78E289C0CB209B06541CB844A1744650");

            builder.b("29CB61C62E053C3C348D8549D6DAAD47");
            builder.b("567DB1C5EC4A5D581176C2652228829D");
            builder.b("BEAA671BEA6C971FE461AC6E423B2ADE");
            builder.b("74527FD0DD7B0489CFB68BAED192733D");
            builder.b("BB5542D48765B65F516CF440C3545896");

            builder.b("E56855A0C493CEF11A7098FE6EA840CB");
            builder.b("390FED1AE343E9FF9D644C4085C3868E");
            builder.b("ACFC7B7082B3F3FD4E0AC8E92EA10D53");
            builder.b("863D8BAE88E209F38FF3C94A0403C776");
            builder.b("CF03A7085F307594629D95E17F811FB2");
            builder.b("517048997101BE4535828AC2360582C2");
            builder.b("8BB4BCB27396AB8ED222B7F902E13420");

            builder.b("BFAE6D8DB020BF475077F41CED4D4B5B");
            builder.b("EB3DAD0B99C5B3658E0C2ACB31F8BE5B");
            builder.b("CEF2CF599FA65D8072F04888C122999E");
            builder.b("BB5542D48765B65F516CF440C3545896");
            builder.b("DD0A309E21D1F24C324C107BE78C1B88");

            builder.b("B05DBFFC98F6E3E7A8E75E2FE96C2D65");
            builder.b("E19949FB5E7C5A28C30A875934AC8181");
            builder.b("1969289F3928DDBAA65020B884860E7A");
            builder.b("EB3DAD0B99C5B3658E0C2ACB31F8BE5B");
            builder.b("7F3924D7AB776DC5FF2D314CCFEE0EE0");

            builder.b("BEAA671BEA6C971FE461AC6E423B2ADE");
            builder.b("23DBBA83932213B3B6CFB7B9B91F5610");
            builder.b("D29C2BACFB882109B8E11AE0F56053B0");
            builder.b("78E289C0CB209B06541CB844A1744650");
            builder.b("583287CDB0556E35FEBDCD09D091CA5E");
            builder.b("B1E3F0BD1AE5A07960F433F979D92B79");

            builder.b("561B11864E19445B56456448E13E05DA");
            builder.b("DE6E143B72DBA6235672C3FE0845D946");
            builder.b("3280ABF6394E081F9B1A539272B98F5B");

            adRequest = builder.a();

            interstitialAd.a(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when shouldShowAds is false. Otherwise the result follows interstitialAd.b().
     * If that check throws, the exception is printed and true is returned.
     */
    public boolean isInterstitialReady() {

        boolean isReady = true;

        if (DialogHelper.shouldShowAds(getApplicationContext())) {

            try {
                if (!interstitialAd.b() || interstitialAd == null) {
                    isReady = false;
                } else {
                    isReady = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isReady;
    }

    /**
     * Returns true only when ads are allowed, b() reports true and c() returns normally. Any
     * exception is printed and gives false.
     */
    public boolean showInterstitial() {

        boolean isShown = false;

        if (DialogHelper.shouldShowAds(getApplicationContext())) {

            try {

                if (interstitialAd.b()) {
                    interstitialAd.c();
                    isShown = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isShown;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        a_2.d(this);

        // A VmPolicy built with nothing enabled replaces any earlier one, so no VM-level
        // StrictMode checks remain.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());

        // Set before initInterstitialAd, so getInstance() is already non-null while it runs.
        instance = this;

        j.a(this,getResources().getString(R.string.admob_app_id));
        // Runs after j.a gets the admob_app_id string. Its failures are caught inside and do not
        // stop startup.
        initInterstitialAd();

    }
}
