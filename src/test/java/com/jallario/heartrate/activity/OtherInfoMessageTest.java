package com.jallario.heartrate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.user.UserManager;

import cloud.standin.CloudStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The message centre of the other version against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OtherInfoMessageTest {

    @Rule
    public final Run.Clean clean = new Run.Clean();

    @Before
    public void start() throws Exception {
        CloudStandIn.start();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserId("u1");
        CloudStandIn.store().add("Message", new JSONObject().put("toUserId", "u1").put("msgType", 4)
                .put("createTime", "2016-03-05 08:00:00").put("readStatus", 0));
        CloudStandIn.store().add("Message", new JSONObject().put("toUserId", "u1").put("msgType", 5)
                .put("createTime", "2016-03-06 08:00:00").put("readStatus", 0));
        CloudStandIn.store().add("Message", new JSONObject().put("toUserId", "u2").put("msgType", 4)
                .put("createTime", "2016-03-06 09:00:00").put("readStatus", 0));
    }

    private static View unreadMark(ListView list, int row) {
        View item = list.getAdapter().getView(row, null, list);
        return item.findViewById(R.id.message_unread_iv);
    }

    @Test
    public void messagesListOpenAndAreMarkedRead() throws Exception {
        ActivityController<MessageMainActivity> controller = Robolectric.buildActivity(MessageMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageMainActivity.class)).setup();
        final MessageMainActivity main = controller.get();
        final ListView list = (ListView) main.findViewById(R.id.messagelist_lv);
        AppRun.waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, unreadMark(list, 0).getVisibility());
        assertEquals(View.VISIBLE, unreadMark(list, 1).getVisibility());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 1);
        Intent detail = AppRun.next();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4, detail.getIntExtra("type", 0));
        AppRun.waitUntil(() -> CloudStandIn.store().find("Message", "id", 1).optInt("readStatus") == 1);

        MessageDetailActivity opened = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        opened.finish();
        controller.pause().resume();
        AppRun.waitUntil(() -> unreadMark(list, 0).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, unreadMark(list, 1).getVisibility());
    }

    @Test
    public void longPressDeletesTheCheckedMessage() throws Exception {
        MessageMainActivity main = Robolectric.buildActivity(MessageMainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.messagelist_lv);
        AppRun.waitUntil(() -> list.getAdapter().getCount() == 2);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.right_btn).getVisibility());
        main.findViewById(R.id.right_btn).performClick();
        AppRun.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertTrue(CloudStandIn.store().find("Message", "id", 2) == null);
    }
}
