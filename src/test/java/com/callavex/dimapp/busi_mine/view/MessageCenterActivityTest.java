/*
 * Checks the message centre end to end against a local backend. The test signs in demo01 through
 * UserRepository and stores the user and first dealer in the UserManager singleton. It then opens
 * the centre from the Mine screen and waits for the title and list to load. Last, it presses the
 * mark-all-read action and waits for the title count and every unread dot to clear.
 */
package com.callavex.dimapp.busi_mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.hasText;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.nextStarted;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.waitFor;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.DigestUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.backend.BackendServer;

/**
 * The message centre opened from Mine: the signed-in user's messages with the unread count in the
 * title, and "全部已读" marks them all read on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    /**
     * Shared by every test in the class and started once, so all requests in a run go to the same
     * server and see the state earlier requests left behind.
     */
    private static BackendServer backend;

    /**
     * The property is set from the running server's own base URL, and it must be in place before
     * the first request is made, which is the login in the test.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
    }

    @Test
    public void messageCentreListsTheUsersMessagesAndMarksThemAllRead() throws Exception {
        // The callback writes the user from whatever thread delivers it, so an AtomicReference
        // carries it back to the test thread, which polls it with waitFor.
        AtomicReference<UserInfo> user = new AtomicReference<>();
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        waitFor(() -> user.get() != null);
        // The screens read the signed-in user and dealer from UserManager, not from the login
        // result. get(0) needs the user to have at least one dealer, or it throws.
        UserManager.getInstance().saveUserInfo(user.get());
        UserManager.getInstance().saveDelearInfo(user.get().getDealers().get(0));

        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.message_item_view).performClick();
        // nextStarted consumes the intent the click started, and that intent is reused below so
        // the centre gets the same extras the app sent.
        Intent next = nextStarted();
        assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());

        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
        CustomActionBar title = centre.findViewById(R.id.topNavBar);
        RecyclerView list = centre.findViewById(R.id.recyleview);
        // The messages load asynchronously, so this waits for both the title and the list. Two
        // unread out of at least three items means at least one listed message is already read.
        waitFor(() -> "消息中心（2）".equals(title.getTitle()) && list.getAdapter().getItemCount() >= 3);
        assertEquals("消息中心（2）", title.getTitle());
        ViewGroup decor = (ViewGroup) centre.getWindow().getDecorView();
        assertTrue(hasText(decor, "推修任务"));
        assertTrue(hasText(decor, "您有一条新的推修任务：沪A12345"));
        assertTrue(hasText(decor, "续保提醒"));
        // The dot count has to match the 2 in the title: two rows with the dot visible and the
        // rest hidden.
        assertEquals(2, visibleUnreadDots(list));

        centre.findViewById(R.id.right_txt).performClick();
        // Marking all read round-trips to the server, so the title loses its count and the dots
        // vanish only after the answer arrives.
        waitFor(() -> "消息中心".equals(title.getTitle()) && visibleUnreadDots(list) == 0);
        assertEquals("消息中心", title.getTitle());
        assertEquals(0, visibleUnreadDots(list));
    }

    /**
     * Counts only rows currently attached to the RecyclerView, not every adapter item, and a row
     * without the dot view adds nothing. With three attached rows of which two show the dot, the
     * result is 2.
     */
    private static int visibleUnreadDots(RecyclerView list) {
        int dots = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View dot = list.getChildAt(i).findViewById(R.id.message_center_item_unread);
            dots += dot != null && dot.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return dots;
    }
}
