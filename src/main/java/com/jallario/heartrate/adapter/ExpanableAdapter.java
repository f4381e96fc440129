/*
 * Drives an expandable list in which each group string has exactly one child, whose text is looked
 * up in map_child using the group string as the key. getGroupView shows the group text with an up
 * or down arrow depending on whether the group is expanded, and getChildView shows the mapped
 * text. Both views cache their child views in small holder objects stored as the view tag, so
 * recycled views skip the lookups.
 */
package com.jallario.heartrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallario.heartrate.R;

import java.util.List;
import java.util.Map;

public class ExpanableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> list_group;
    private Map<String, String> map_child;

    public ExpanableAdapter(Context context, List<String> list_group, Map<String, String> map_child) {
        this.context = context;
        this.list_group = list_group;
        this.map_child = map_child;
    }

    @Override
    public int getGroupCount() {
        return list_group.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Every group reports one child no matter what the map holds, so a group with no map entry
        // still expands to a child row.
        return 1;
    }

    @Override
    public Object getGroup(int i) {
        return list_group.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        // The child position is ignored; the single child is the map value for that group, or null
        // when the key is absent.
        return map_child.get(list_group.get(i));
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are reported as stable even though they are simply positions, so they stay fixed
        // only while the group list order does not change.
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        // The new holder is thrown away when a recycled view is passed in, because its tagged
        // holder replaces it.
        GroupHouldr groupHouldr = new GroupHouldr();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.tri_expanable_groupview, null);
            groupHouldr.tv_group = view.findViewById(R.id.tv_groupView);
            groupHouldr.img_down = view.findViewById(R.id.img_down);
            view.setTag(groupHouldr);
        } else {
            groupHouldr = (GroupHouldr) view.getTag();
        }
        // A null group entry leaves the recycled view's previous text in place.
        if (list_group.get(i) != null) {
            groupHouldr.tv_group.setText(list_group.get(i));
        }
        // b is the expanded flag: up arrow when open, down arrow when closed.
        if (b) {
            groupHouldr.img_down.setBackgroundResource(R.mipmap.up);
        } else {
            groupHouldr.img_down.setBackgroundResource(R.mipmap.down);
        }
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ChildHoulder childHoulder = new ChildHoulder();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.tri_expanable_childview, null);
            childHoulder.tv_child = view.findViewById(R.id.tv_childView);
            view.setTag(childHoulder);
        } else {
            childHoulder = (ChildHoulder) view.getTag();
        }
        // A missing or null map value likewise leaves the recycled child text unchanged.
        if (map_child.get(list_group.get(i)) != null) {
            childHoulder.tv_child.setText(map_child.get(list_group.get(i)));
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    class GroupHouldr {
        TextView tv_group;
        ImageView img_down;
    }

    class ChildHoulder {
        TextView tv_child;
    }
}
