/*
 * Hosts the sticker shop fragment under a tag equal to its class name, and lets back presses step
 * through the fragment's web view history before leaving.
 */
package net.renvolia.android.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import net.renvolia.android.R;
import net.renvolia.android.fragments.stickers.StickersShopGeneralFragment;
import net.renvolia.android.popups.chat.BotStep;

public class StickersShopActivity extends BotActivity
{
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers_shop);
        ButterKnife.bind(this);
        initFragment(savedInstanceState);
    }

    /**
     * On first creation it adds a new fragment. On recreation it uses the fragment the manager
     * restored, found by tag, so the field points at the instance that is actually shown.
     */
    private void initFragment(Bundle savedInstance) {
        currentFragment = new StickersShopGeneralFragment();
        if (savedInstance==null)
           getSupportFragmentManager().beginTransaction().add(R.id.container, currentFragment,currentFragment.getClass().getName()).commit();
        else
           currentFragment = getSupportFragmentManager().findFragmentByTag(StickersShopGeneralFragment.class.getName());
    }

    @Override
    public void showBotQuestion(BotStep question, long delay) {

    }



    @Override
    public void onBackPressed() {
        if (currentFragment!=null){
            // Back first goes to the previous web page; only when there is no page history left
            // does the normal back run.
            if (((StickersShopGeneralFragment)currentFragment).webView.canGoBack()){
                if (currentFragment!=null){
                    ((StickersShopGeneralFragment)currentFragment).webView.goBack();
                }else {
                    super.onBackPressed();
                }
            }else {
                super.onBackPressed();
            }
        }

    }
}
