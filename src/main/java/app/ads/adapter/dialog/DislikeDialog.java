/*
 * Shows a dislike-feedback dialog that lists filter words and reports the picked word to a
 * DislikeCallback. The constructor flattens nested options into words once, and FilterAdapter
 * renders that list in the layout's list view. The item click set in onCreate dismisses the dialog
 * before calling wordListener. The caller must set wordListener beforehand to receive any result.
 */
package app.ads.adapter.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tapapk.puffer.R;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

import java.util.ArrayList;
import java.util.List;

/*反馈对话框*/
public class DislikeDialog extends TTDislikeDialogAbstract {

    /**
     * Built by flattenWords in the constructor, so it is never null; a null input list gives an
     * empty dialog.
     */
    public final List<FilterWord> words;

    public interface DislikeCallback {
        void onWordSelected(FilterWord word);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    /**
     * While this is null, a click only dismisses the dialog.
     */
    public DislikeCallback wordListener;

    public DislikeDialog(Context context, List<FilterWord> filterWords) {
        super(context);
        words = flattenWords(filterWords);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTDislikeListView listView = findViewById(R.id.lv_dislike_custom);
        listView.setAdapter(new FilterAdapter());
        listView.setOnItemClickListener((parent, view, position, id) -> {
                dismiss();
                if (wordListener != null) {
                    FilterWord word = null;
                    // If reading the item fails, the callback still runs, with a null word.
                    try {
                        word = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable ignored) {
                    }
                    wordListener.onWordSelected(word);
                }
        });
    }

    /**
     * 将嵌套的选项展开为一维列表
     */
    public final List<FilterWord> flattenWords(List<FilterWord> nestedWords) {
        // Works depth-first. A word with second options is replaced by its flattened options,
        // keeping order, so [A (with options B, C), D] becomes [B, C, D].
        List<FilterWord> flatWords = new ArrayList<>();
        if (nestedWords == null) return flatWords;
        for (FilterWord filterWord : nestedWords) {
            if (filterWord.hasSecondOptions()) {
                flatWords.addAll(flattenWords(filterWord.getOptions()));
            } else {
                flatWords.add(filterWord);
            }
        }
        return flatWords;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // The returned id must match the list view looked up in onCreate; both are
        // lv_dislike_custom.
        return new int[]{
                R.id.lv_dislike_custom
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }


    /**
     * 自定义反馈列表
     */
    public class FilterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return words == null ? 0 : words.size();
        }

        @Override
        public Object getItem(int position) {
            return words == null ? null : words.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new TextView is built on each call, showing the word's name in centred black text
            // with 40 px padding on every side.
            FilterWord item = (FilterWord) getItem(position);
            TextView textView = new TextView(getContext());
            textView.setText(item.getName());
            textView.setPadding(40, 40, 40, 40);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);
            return textView;
        }
    }
}
