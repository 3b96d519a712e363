/*
 * Composes a post linked to a topic that arrives as JSON, with a title, rich content and up to
 * nine photos, and submits it in the background. onCreate reads the "json" extra as a TopicDTO and
 * puts its name into the content editor. Without a usable name, the screen closes with a toast.
 * The photoPaths list, with its "last" sentinel, feeds PhotoGridAdapter and the photo picker
 * (request 233). issue() sends a TalkIssueRequest through TalkIssueTask on a new thread.
 */
package com.velreren.xiangyin.ui.issueui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
import com.velreren.xiangyin.model.base.TopicDTO;
import com.velreren.xiangyin.utils.GsonUtils;
import com.velreren.xiangyin.utils.PrefsUtils;
import com.velreren.xiangyin.utils.ViewUtils;
import com.velreren.xiangyin.widgets.REditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class TopicIssueActivity extends AppCompatActivity implements PhotoGridAdapter.OnItemClickListener {
    @BindView(R.id.xy_issue_edit_title)
    EditText editTitle;
    @BindView(R.id.xy_issue_edit_content)
    REditText editContent;
    @BindView(R.id.xy_issue_recycler)
    RecyclerView mRecyclerView;

    /**
     * These three fields are assigned only when onCreate finds a topic name; on the finish path
     * they stay null.
     */
    private PrefsUtils userManager;
    private List<String> photoPaths;
    private PhotoGridAdapter photoAdapter;

    /**
     * Request code 233 is the only code onActivityResult handles. max limits how many photos can
     * be picked in one pass.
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
        if ("last".equals(path)) {
            // The size includes the sentinel. With 5 photos plus the sentinel, size is 6, so 10 -
            // 6 = 4 more may be picked, bringing the total to nine.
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
        // Only photo-picker results are handled; this screen starts no other activity for a
        // result.
        if (resultCode == RESULT_OK) {
            if (requestCode == 233) {
                if (data != null) {
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // The sentinel is removed before appending so new photos precede it. It is
                    // restored only when fewer than nine entries remain.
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
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_issue);
        ButterKnife.bind(this);
        // Registers with the app-wide activity list, which onDestroy undoes.
        APP.getInstance().addActivity(this);
        ViewUtils.setStatusBarWhite(this);

        String json = getIntent().getStringExtra("json");
        // Missing or empty JSON and a topic without a name both end in finish(), with a toast
        // saying the topic may have been deleted and cannot be posted to.
        if (json != null && !json.isEmpty()) {
            // Only the topic name is used from the parsed TopicDTO.
            String name = GsonUtils.getInstance().fromJson(json, TopicDTO.class).getName();
            if (name != null && !name.isEmpty()) {
                userManager = PrefsUtils.getInstance();
                editContent.requestFocus();
                // The first and last characters are dropped before the name is set as an RObject
                // in the content editor, so the name must have at least two characters.
                name = name.substring(1, name.length() - 1);
                RObject object = new RObject();
                object.setObjectText(name);
                editContent.setObject(object);
                photoPaths = new ArrayList<>();
                // The list starts with only the sentinel, giving one grid slot that opens the
                // picker with a limit of nine.
                photoPaths.add("last");
                photoAdapter = new PhotoGridAdapter(this, photoPaths);
                photoAdapter.setOnItemClickListener(this);
                mRecyclerView.setAdapter(photoAdapter);
                GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
                mRecyclerView.setLayoutManager(layoutManager);
            } else {
                finish();
                Toast.makeText(this, "该话题可能已经被删除，不能再继续发布", Toast.LENGTH_SHORT).show();
            }
        } else {
            finish();
            Toast.makeText(this, "该话题可能已经被删除，不能再继续发布", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume for Umeng analytics session tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @OnClick(R.id.xy_issue_cancel)
    void back() {
        finish();
    }

    @OnClick(R.id.xy_issue_confirm)
    void issue() {
        String title = editTitle.getText().toString().trim();
        String content = editContent.getText().toString().trim();
        // A size of 1 or less covers a list holding only the sentinel. An empty title, empty
        // content and no photos get a toast instead of a request.
        if (title.isEmpty() && content.isEmpty() && photoPaths.size() <= 1) {
            Toast.makeText(this, "请输入内容后再发布", Toast.LENGTH_SHORT).show();
        } else {
            TalkIssueRequest request = new TalkIssueRequest();
            // The stored user's id and area code go into the request; getScope() must be non-null.
            UserInfo userInfo = userManager.getUserInfo();
            request.setUserId(userInfo.getId());
            request.setAreaCode(userInfo.getScope().getAreaCode());
            request.setTitle(title);
            request.setContent(content);
            if (photoPaths.size() <= 9 && photoPaths.size() > 0) {
                // Removes the sentinel so that only real photo paths become UploadPictureInfo
                // entries.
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

            // The task runs on its own thread, and finish() does not wait for it.
            TalkIssueTask task = new TalkIssueTask(this, request);
            new Thread(task).start();
            finish();
        }
    }
}
