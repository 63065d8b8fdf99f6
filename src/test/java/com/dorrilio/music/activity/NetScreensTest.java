package com.dorrilio.music.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dorrilio.music.Host;
import com.dorrilio.music.R;
import com.dorrilio.music.widget.MultipleTextViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.server.StubServer;

/** The Net tab's daily genre list. */
@RunWith(RobolectricTestRunner.class)
public class NetScreensTest {

    @Before public void startHost() { Host.start(); }
    @After public void stopHost() { Host.stop(); }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    private static void check(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            CheckBox box = (CheckBox) group.getChildAt(i);
            if (box.getText().toString().equals(text)) box.performClick();
        }
    }

    @Test
    public void dailyListThatCannotLoadAfterAGenreChangeIsToldOnScreen() throws Exception {
        final PresonRecommedActivity activity = Robolectric.buildActivity(PresonRecommedActivity.class).setup().get();
        final MultipleTextViewGroup genres = (MultipleTextViewGroup) activity.findViewById(R.id.main_rl);
        waitFor(() -> genres.getChildCount() == 16);
        check(genres, "Rock");
        activity.findViewById(R.id.btn_recommed_main).performClick();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.btn_genres).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("") != null
                && activity.getSupportFragmentManager().findFragmentByTag("").getView() != null);
        final View dialog = activity.getSupportFragmentManager().findFragmentByTag("").getView();
        final MultipleTextViewGroup dialogGenres = (MultipleTextViewGroup) dialog.findViewById(R.id.main_rl);
        waitFor(() -> dialogGenres.getChildCount() == 16);
        check(dialogGenres, "Jazz");
        StubServer.stop(); // the network fails
        try {
            dialog.findViewById(R.id.btn_recommed).performClick();
            waitFor(() -> "Load Failed!!!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StubServer.start();
        }
    }
}
