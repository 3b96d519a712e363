/*
 * Lets the user compose a post with a title, rich content and up to nine photos, then submits it
 * in the background. The photoPaths list holds the chosen photo paths plus a "last" sentinel
 * entry, and tapping that sentinel opens the photo picker. Picker results (request 233) and topics
 * chosen in TopicRecommendActivity (request 521) both come back through onActivityResult. issue()
 * removes the sentinel, turns each remaining path into an UploadPictureInfo, and hands a
 * TalkIssueRequest to TalkIssueTask on a new thread.
 */
package com.velreren.xiangyin.ui.issueui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.xiangyin.APP;
import com.velreren.xiangyin.R;
import com.velreren.xiangyin.adapters.PhotoGridAdapter;
import com.velreren.xiangyin.task.TalkIssueTask;
import com.velreren.xiangyin.model.RObject;
import com.velreren.xiangyin.model.TalkIssueRequest;
import com.velreren.xiangyin.model.UploadPictureInfo;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.ui.topicui.TopicRecommendActivity;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.ViewUtils;
import com.velreren.xiangyin.widgets.REditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class TalkIssueActivity extends AppCompatActivity implements PhotoGridAdapter.OnItemClickListener {
    @BindView(R.id.find_issue_title)
    TextView menuTitle;
    @BindView(R.id.xy_issue_edit_title)
    EditText editTitle;
    @BindView(R.id.xy_issue_edit_content)
    REditText editContent;
    @BindView(R.id.xy_issue_select_topic)
    TextView topic;
    @BindView(R.id.xy_issue_recycler)
    RecyclerView mRecyclerView;

    private PrefsUtils userManager;
    /**
     * Photo paths in display order, with the "last" sentinel appended while fewer than nine photos
     * are chosen. The list is passed to PhotoGridAdapter, and each change in onActivityResult is
     * followed by notifyDataSetChanged.
     */
    private List<String> photoPaths;
    private PhotoGridAdapter photoAdapter;

    /**
     * Request code 233 must match the check in onActivityResult. max caps how many photos the
     * picker accepts in one pass.
     */
    private void openPhotoPicker(int max) {
        PhotoPicker.builder().setPhotoCount(max)
                .setShowCamera(true)
                .setPreviewEnabled(false)
                .setShowGif(true)
                .start(this, 233);
    }

    @Override
    public void onItemClick(RecyclerView itemView, View view, int position) {
        String path = photoPaths.get(position);
        // Only the sentinel slot reacts here; taps on photo items do nothing.
        if ("last".equals(path)) {
            // The count includes the sentinel, so the limit keeps the total at nine. With 3 photos
            // plus the sentinel, size is 4 and the picker allows 10 - 4 = 6 more. Size 1 (sentinel
            // only) gives 9 and size 9 gives 1, the same values the formula yields.
            if (photoPaths.size() == 1) {
                openPhotoPicker(9);
            } else if (photoPaths.size() == 9) {
                openPhotoPicker(1);
            } else {
                openPhotoPicker(10 - photoPaths.size());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored, leaving photoPaths and the content editor unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 233) {
                if (data != null) {
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // The sentinel is taken out before appending, so new photos land ahead of it.
                    // It is added back only when fewer than nine entries remain, so a full set of
                    // nine shows no add slot.
                    if (photoPaths.contains("last")) {
                        photoPaths.remove("last");
                    }
                    photoPaths.addAll(photos);
                    if (photoPaths.size() > 9) {
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (i >= 9) {
                                photoPaths.remove(i);
                            }
                        }
                    } else if (photoPaths.size() < 9) {
                        photoPaths.add("last");
                    } else if (photoPaths.size() > 9) {
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (i >= 9) {
                                photoPaths.remove(i);
                            }
                        }
                    }
                    photoAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 521) {
                if (data != null) {
                    String topic = data.getStringExtra("topic");
                    if (topic != null) {
                        // Drops the first and last characters of the returned topic before it is
                        // wrapped in an RObject for the content editor. The string needs at least
                        // two characters, or substring throws.
                        topic = topic.substring(1, topic.length() - 1);
                        RObject object = new RObject();
                        object.setObjectText(topic);
                        editContent.setObject(object);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xy_issue);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // Registers with the app-wide activity list; onDestroy removes it again before the
        // superclass call.
        APP.getInstance().addActivity(this);
        ViewUtils.setStatusBarWhite(this);

        menuTitle.setText("发帖");

        userManager = PrefsUtils.getInstance();
        editContent.requestFocus();
        photoPaths = new ArrayList<>();
        // The list starts with only the sentinel, so the grid shows one slot that opens the picker
        // with a limit of nine.
        photoPaths.add("last");
        photoAdapter = new PhotoGridAdapter(this, photoPaths);
        photoAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(photoAdapter);
        // Three columns, so nine photos fill three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onDestroy() {
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause and onResume are paired calls into the Umeng analytics agent for session
        // tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @OnClick(R.id.find_issue_cancel)
    void back() {
        finish();
    }

    @OnClick(R.id.xy_issue_select_topic)
    void selectTopic() {
        Intent intent = new Intent(this, TopicRecommendActivity.class);
        // Request code 521 routes the chosen topic back to the branch in onActivityResult that
        // inserts it into the content.
        startActivityForResult(intent, 521);
    }

    @OnClick(R.id.find_issue_issue)
    void issue() {
        String title = editTitle.getText().toString().trim();
        String content = editContent.getText().toString().trim();
        // A size of 1 or less means only the sentinel is present. A post with no title, no text
        // and no photo is therefore refused with a toast.
        if (title.isEmpty() && content.isEmpty() && photoPaths.size() <= 1) {
            Toast.makeText(this, "请输入内容后再发布", Toast.LENGTH_SHORT).show();
        } else {
            TalkIssueRequest request = new TalkIssueRequest();
            // The user id and area code come from the user info stored in PrefsUtils. getScope()
            // must return a non-null value here.
            UserInfo userInfo = userManager.getUserInfo();
            request.setUserId(userInfo.getId());
            request.setAreaCode(userInfo.getScope().getAreaCode());
            request.setTitle(title);
            request.setContent(content);
            if (photoPaths.size() <= 9 && photoPaths.size() > 0) {
                // Removes the sentinel so it is not sent as a photo. With nine photos there is no
                // sentinel, and nothing is removed.
                for (int i = 0; i < photoPaths.size(); i++) {
                    if ("last".equals(photoPaths.get(i))) {
                        photoPaths.remove(i);
                    }
                }
            }
            List<UploadPictureInfo> infos = new ArrayList<>();
            if (photoPaths.size() > 0) {
                for (int i = 0; i < photoPaths.size(); i++) {
                    UploadPictureInfo pictureInfo = new UploadPictureInfo();
                    // Each UploadPictureInfo carries only the local file path, as its name.
                    pictureInfo.setName(photoPaths.get(i));
                    infos.add(pictureInfo);
                }
            }
            request.setPictureInfos(infos);

            // The task runs on a plain background thread, and finish() is called straight away
            // without waiting for the task to complete.
            TalkIssueTask task = new TalkIssueTask(this, request);
            new Thread(task).start();
            finish();
        }
    }
}
