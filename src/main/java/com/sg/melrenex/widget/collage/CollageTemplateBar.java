/*
 * Shows a row of collage templates in a horizontal list and reports the tapped template to a
 * listener. init inflates the layout and creates a default TemplateManager, but the list gets no
 * adapter until setManager is called, which copies the manager's resources into a fresh adapter. A
 * tap selects the item and then looks the template up again in the manager by the same position,
 * so the adapter's order and the manager's must stay the same. Tapping the mask hides the bar, but
 * only once a listener has been set.
 */
package com.sg.melrenex.widget.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.sg.melrenex.R;
import com.sg.melrenex.manager.resource.collage.TemplateManager;
import com.sg.melrenex.view.custome.HorizontalListView;

import org.aurona.lib.collagelib.resource.LibTemplateRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;

public class CollageTemplateBar extends RelativeLayout implements AdapterView.OnItemClickListener {

    public interface OnTemplateChangedListener {
        void onTemplateChanged(Bitmap bitmap, WBRes wbRes);
    }

    final String TAG = "CollageTemplateBar";
    TemplateManager mManager;
    private HorizontalListView horizontalListView1;
    WBScrollBarArrayAdapter scrollBarAdapter;
    private OnTemplateChangedListener mListener;
    private Context mContext;
    private View layout_mask;
    private View bg_function_area;
    public static int DELETE_BORDER = -1;

    public CollageTemplateBar(Context context) {
        super(context);
        init(context);
    }

    public CollageTemplateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnTemplateChangedListener(OnTemplateChangedListener listener) {
        this.mListener = listener;
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_selector_template, this, true);
        mManager = new TemplateManager(getContext());

        horizontalListView1 = (HorizontalListView) findViewById(R.id.horizontalListView22);
        layout_mask = this.findViewById(R.id.layout_mask);
        layout_mask.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    CollageTemplateBar.this.setVisibility(INVISIBLE);
                }
            }
        });
        bg_function_area = this.findViewById(R.id.bg_function_area);
        // Swallows clicks so they do not reach the mask behind the function area
        bg_function_area.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * A null manager is ignored and the current list stays as it is. Otherwise the list is rebuilt
     * from the new manager.
     */
    public void setManager(TemplateManager mgr) {
        if (mgr != null) {
            mManager = mgr;
            setAdapter();
        }
    }

    private void setAdapter() {
        // Index i in resArray becomes adapter position i. onItemClick relies on this when it calls
        // getRes(position) on the manager instead of reading the adapter.
        int cnt = mManager.getCount();
        WBRes[] resArray = new WBRes[cnt];
        for (int i = 0; i < cnt; i++) {
            resArray[i] = mManager.getRes(i);
        }
        // The previous adapter is disposed before it is replaced, so repeated setManager calls
        // leave only one live adapter.
        if (scrollBarAdapter != null) {
            scrollBarAdapter.dispose();
        }
        horizontalListView1.setVisibility(View.VISIBLE);
        scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);
        scrollBarAdapter.setImageBorderViewLayout(50, 70);
        scrollBarAdapter.setBottomSelState(true);
        horizontalListView1.setAdapter(scrollBarAdapter);
        horizontalListView1.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped cell is marked as selected before the listener is notified, so the highlight
        // moves even when no listener is set.
        scrollBarAdapter.setSelectPosition(position);
        LibTemplateRes res = mManager.getRes(position);
        if (mListener != null) {
            mListener.onTemplateChanged(res.getIconBitmap(), res);
        }
    }


    /**
     * Clears the manager and the list view. setManager must not be called afterwards, since
     * setAdapter dereferences both.
     */
    public void dispose() {
        if (mManager != null) {
            mManager = null;
        }
        if (horizontalListView1 != null) {
            horizontalListView1.setAdapter(null);
            horizontalListView1 = null;
        }
        if (scrollBarAdapter != null) {
            scrollBarAdapter.dispose();
        }
        scrollBarAdapter = null;
    }
}
