/*
 * Backs an expandable list in which each header string is a group, and its children are the list
 * stored in the map under that same string. Group and child ids are plain positions and
 * hasStableIds is false, so the ids move whenever the lists change. Rows reuse convertView when
 * one is given and fill Android's built-in one-line layout for groups and its two-line layout for
 * children.
 */
package br.com.zennolor.taxi.taximachine.taxista.pa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import br.com.zennolor.taxi.taximachine.obj.json.ListaFilasObj;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The headers as groups, and under each its areas or support points with their number of drivers.
 */
public class ListaPAAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private List<String> headers;
    /**
     * Every header needs an entry here. The values must be ListaFilasObj.FilaJson objects, because
     * getChildView casts them to that type.
     */
    private HashMap<String, List<Serializable>> children;

    public ListaPAAdapter(Context ctx, List<String> headers, HashMap<String, List<Serializable>> children) {
        this.inflater = LayoutInflater.from(ctx);
        this.headers = headers;
        this.children = children;
    }

    public int getGroupCount() {
        return headers.size();
    }

    public int getChildrenCount(int groupPosition) {
        // Looks the children up by header text, so two equal header strings share one child list.
        return children.get(headers.get(groupPosition)).size();
    }

    public Object getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return children.get(headers.get(groupPosition)).get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Unique only within its group; two groups can both have a child with id 0.
        return childPosition;
    }

    public boolean hasStableIds() {
        // False because the ids are positions, which change when headers or children are added or
        // removed.
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(headers.get(groupPosition));
        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
        }
        // Goes through getChild, so this view shows exactly the object the list reports for the
        // same position.
        ListaFilasObj.FilaJson fila = (ListaFilasObj.FilaJson) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(fila.getNome());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(String.valueOf(fila.getQtd()));
        return convertView;
    }
}
