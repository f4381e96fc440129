/*
 * Shows a help screen of expandable question-and-answer groups for one of three device types,
 * chosen by the "intentTag" extra, with a footer that opens the feedback screen. initView binds a
 * QuestionAnswerPresenter, seeds the lists with built-in entries for type 2 or 3, and then asks
 * the presenter for entries. Results come back through getAnswerResult, which inserts the fetched
 * entries, builds the adapter and marks the loading layout as successful; getAnswerResultFailed
 * shows the error state instead. list_group and list_child are parallel lists paired by index, and
 * map links each question text to its answer for the adapter.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.adapter.ExpanableAdapter;
import com.jallario.heartrate.mvp.model.QUestionAnswerModel;
import com.jallario.heartrate.mvp.presenter.QuestionAnswerPresenter;
import com.jallario.heartrate.mvp.view.QuestionAnswerView;
import com.jallario.heartrate.view.FriendLoadLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpActivity extends BaseBackBarActivity implements QuestionAnswerView {
    /**
     * Question texts shown as group headers; index i pairs with index i of list_child.
     */
    private List<String> list_group = new ArrayList<>();
    private List<String> list_child = new ArrayList<>();
    /**
     * Maps question text to answer; a repeated question text keeps only the last answer put.
     */
    private Map<String, String> map = new HashMap<String, String>();

    private QuestionAnswerPresenter presenter;

    /**
     * Holds 1, 2 or 3 from the extra; any other value gets the type-1 title and no built-in
     * entries.
     */
    private int type;

    private LinearLayout linear_feedback;
    private ImageView img_feedback;
    private ExpandableListView expandableListView;
    private ExpanableAdapter expanableAdapter;
    private FriendLoadLayout friendLoadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tri_activiyt_help);
        // A missing extra gives 1, so the screen defaults to the first device title.
        type = getIntent().getIntExtra("intentTag", 1);
        setTitleText(getString(type == 2 ? R.string.deviece_name_hm10 : type == 3 ? R.string.deviece_name_hm20 : R.string.deviece_name_blu));
        setTitleTextColor(getResources().getColor(R.color.black));
        initView();
    }

    private void initView() {
        expandableListView = findViewById(R.id.list_frequentlyQuestion);
        friendLoadLayout = findViewById(R.id.friendLoadLayout);
        View view = LayoutInflater.from(this).inflate(R.layout.tri_expandlelistview_footview, null);
        img_feedback = view.findViewById(R.id.img_feed_back);
        img_feedback.setOnClickListener(mClicklistener);
        linear_feedback = view.findViewById(R.id.linear_feedback);
        // The footer is added before any adapter is set, which older platform versions require for
        // addFooterView.
        expandableListView.addFooterView(view);

        // Kept in a field so onDestroy can unbind the same presenter.
        presenter = new QuestionAnswerPresenter(this);
        presenter.bindView(this);
        // A module's own questions are listed first; getAnswerResult puts the fetched ones ahead.
        if (type == 2) {
            addExplan_HM10();
        } else if (type == 3) {
            addExplan_HM20();
        }
        getQuestionAnswer();
    }

    /**
     * Only hands the request to the presenter; the view callbacks below are where its outcome is
     * shown.
     */
    private void getQuestionAnswer() {
        presenter.questionAnswerResponse();

    }

    // Keeps only one group expanded at a time
    public ExpandableListView.OnGroupExpandListener expandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int i) {
            // Collapsing every other index leaves only group i expanded; collapsing a group that
            // is already collapsed changes nothing.
            for (int j = 0; j < list_group.size(); j++) {
                if (j != i) {
                    expandableListView.collapseGroup(j);
                }
            }
        }
    };


    /**
     * Appends each fetched question and then each answer in two passes, which keeps the lists
     * aligned by index. It then rewrites map for every pair in the list, including pairs already
     * present.
     */
    public void addExplan_Blu(List<QUestionAnswerModel.QuestionAnswerBean> data) {
        for (int n = 0; n < data.size(); n++) {
            list_group.add(data.get(n).getQuestionContent());
        }

        for (int n = 0; n < data.size(); n++) {
            list_child.add(data.get(n).getAnswerContent());
        }
        // Pairs entries by index, so it relies on list_group and list_child having the same
        // length.
        for (int i = 0; i < list_group.size(); i++)
            map.put(list_group.get(i), list_child.get(i));
    }

    /**
     * Called from initView while both lists are still empty, so inserting at indices 0 to 4
     * amounts to appending five pairs in order.
     */
    private void addExplan_HM10() {
        list_group.add(0, "1.\u79d1\u6280\u5c11\u5e74\u8985\u6851\u62ff\u623f\u4f60\u4e0a\u5356\u5f04\u7247\u662f\u5426\u80fd\u770b\u89c1\u4f60");
        list_group.add(1, "2.\u674e\u4f5b\u5bfa\u9644\u8fd1\u6211\u65b9\u5356\u5f04");
        list_group.add(2, "3.\u52a0\u4e0a\u90e8\u5206\u4f69\u670d\u6211\u5c3d\u5feb\u53d1\u54ea\u6015\u4f60");
        list_group.add(3, "4.\u52a0\u500d\u53d1\u666e\u7231\u4e0a\u5cf0\u6c34\u6ce5\u89c6\u5c4f\u653e\u5973\u5deb\u628a\u4f60\u5bb6");
        list_group.add(4, "5.\u8282\u54c0\u987a\u53d8\u8985U\u5e01\u8bbf\u5ba2\u6570\u52a0\u73ed\u8d39\u89c6\u9891\u53d1\u5e03\u534a\u5e74");

        list_child.add(0, "\u54c8\u4e0d\u670d\u94fa\u5434\u5251\u4e09\u5206\u9ed1\u767d\u767e\u5206\u6bd4\u4f5b\u516b\u540e\u90e8\u5206\u89e3\u653e\u7891\u538b\u529b\u5206\u5e03\u4ea4\u4e92\u5e76\u4efd\u989dUI\u8868\u793a\u6ca1\u7684\u767e\u5206\u6bd4\u54c8");
        list_child.add(1, "u\u54c8\u5e02\u8303\u56f4\u6bd4\u5065\u5eb7\u51cf\u80a5\u52a0\u73ed\u670d\u52a1\u8d39\u6bcf\u5e74\u6bd4\u5bf9\u65b9\u52a0\u73ed\u4f5b\u963f\u6ce2\u83f2\u65af\u8fd8\u4e0d\u670d\u52a1\u54e6\u6ca1\u4e8b\u53d1\u8868\u6587\u51cf\u80a5\u5427\u4e86\u90e8\u5206\u52a0\u73ed\u8d39");
        list_child.add(2, "\u54c8\u670d\u52a1\u90e8\u5206\u5373\u53ef\u6bd4\u8f83\u963f\u8428\u5fb7\u79bb\u5f00\u8212\u670d\u6b7b\u5e9f\u7269\u4e0d\u90e8\u5206");
        list_child.add(3, "\u5206\u522b\u53d1\u5e03\u4e0d\u80fd\u6263\u5e26\u4f60\u98de\u7968\u623f\u963f\u767d\u8fdd\u53cd\u5047\u5e01\u6392\u7248\u65b9\u5f0f\u53d1\u5e03\u6211\u62e6\u98de\u673a\u5305\u62ec\u65e7\u7684");
        list_child.add(4, "\u4e0a\u73ed\u4f5b\u6211\u4e0d\u53d1\u5361\u6ce2\u5206\u4e3a\u65b9\u4fbf\u4f60\u4e0d\u8bf4\u8fd8\u4e0d\u6b7b\u5bf9\u65b9\u628a\u7f5a\u6b3e\u4e0d\u6765\u4e86\u5730\u65b9");
        for (int i = 0; i < list_group.size(); i++)
            map.put(list_group.get(i), list_child.get(i));
    }

    /**
     * Follows the same pattern with seven pairs; index k of list_group is answered by index k of
     * list_child.
     */
    private void addExplan_HM20() {
        list_group.add(0, "1.question1");
        list_group.add(1, "2.question2");
        list_group.add(2, "3.question3");
        list_group.add(3, "4.question4");
        list_group.add(4, "5.question5");
        list_group.add(5, "6.question6");
        list_group.add(6, "7.question7");
        list_child.add(0, "asf");
        list_child.add(1, "afsaf");
        list_child.add(2, "在哪afasfs里");
        list_child.add(3, "在adfasf乎、着啊");
        list_child.add(4, "再asfasf见,hm20");
        list_child.add(5, "asfsf");
        list_child.add(6, "wrsfwf,hm20");
        for (int i = 0; i < list_group.size(); i++)
            map.put(list_group.get(i), list_child.get(i));
    }

    @Override
    public void getAnswerResult(List<QUestionAnswerModel.QuestionAnswerBean> data) {
        // An empty result sets no adapter and leaves friendLoadLayout without its success state.
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                list_group.add(i, data.get(i).getQuestionContent());
                list_child.add(i, data.get(i).getAnswerContent());
                // list_group.get(i) is the question just inserted, so each put pairs the fetched
                // question with its own answer.
                map.put(list_group.get(i), list_child.get(i));
            }
            // The adapter receives the same list and map instances, and it is built only after all
            // inserts finish.
            expanableAdapter = new ExpanableAdapter(this, list_group, map);
            expandableListView.setAdapter(expanableAdapter);
            // The listener is set along with the adapter, so the one-open-group rule applies once
            // groups exist.
            expandableListView.setOnGroupExpandListener(expandListener);
            friendLoadLayout.success();
        }
    }

    /**
     * Opens the feedback screen when the footer image from initView is tapped.
     */
    public View.OnClickListener mClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(HelpActivity.this, FeedBackActivity.class);
            HelpActivity.this.startActivity(intent);
        }
    };

    // Returns {x, y, measured width, measured height} of the view on screen
    public int[] getLocation(View view) {
        // getLocationOnScreen fills only x and y, so the size comes from a separate measure pass.
        int[] location = new int[4];

        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        location[0] = loc[0];
        location[1] = loc[1];
        // Both specs are UNSPECIFIED with size 0, so measure reports the size the view wants
        // without a parent's limit. That size may differ from its laid-out width and height.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        location[2] = view.getMeasuredWidth();
        location[3] = view.getMeasuredHeight();
        return location;
    }

    @Override
    public void setPresenter(QuestionAnswerPresenter presenter) {

    }

    @Override
    public void getAnswerResultFailed() {
        // Shows the loading layout's error state and leaves the lists as they are.
        friendLoadLayout.error();
    }

    @Override
    public void serverNoRespView() {

    }

    @Override
    public void noInternetView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindView call in initView and runs as the activity is destroyed.
        presenter.unbindView();
    }
}
