/*
 * Describes one home-list entry: a view-type code from the constants below, plus either a JSON
 * array of item entries or a single JSON object, and the instance and page ids used in reporting.
 */
package com.veldadex.kznktv.ui.home.item;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemDataType{

    /**
     * These codes are matched against each provider's ItemProviderTag. VIP takes 11, so HOME11 to
     * HOME13 use codes 12 to 14.
     */
    public static final int GO_TOP = 0;
    public static final int HOME1 = 1;
    public static final int HOME2 = 2;
    public static final int HOME3 = 3;
    public static final int HOME4 = 4;
    public static final int HOME5 = 5;
    public static final int HOME6 = 6;
    public static final int HOME7 = 7;
    public static final int HOME8 = 8;
    public static final int HOME9 = 9;
    public static final int HOME10 = 10;
    public static final int VIP = 11;
    public static final int HOME11 = 12;
    public static final int HOME12 = 13;
    public static final int HOME13 = 14;

    public static final int NONE  = -1;

    /**
     * Chooses which registered provider binds this entry.
     */
    public int itemType;
    /**
     * In array-based rows, index 0 is the header and later indices are the tiles.
     */
    public JSONArray mItemDataArray;
    public JSONObject mItemDataObject;
    /**
     * Defaults to an empty string; the row binders join it with entry indices to build exposure
     * ids.
     */
    public String mInstanceId = "";
    /**
     * Stays null when one of the first two constructors is used, but is an empty string through
     * the shorter array constructors.
     */
    public String mPageId;

    public ItemDataType(int itemType) {
        this.itemType = itemType;
    }

    public ItemDataType(int itemType, JSONObject obj) {
        this.itemType = itemType;
        this.mItemDataObject = obj;
    }

    /**
     * The shorter array constructors delegate down this chain, filling in empty strings for the
     * instance and page ids.
     */
    public ItemDataType(int i, JSONArray jsonArray) {
        this(i,jsonArray,"");
    }

    public ItemDataType(int itemType, JSONArray jsonArray, String instanceId){
        this( itemType,  jsonArray,  instanceId,"");
    }

    public ItemDataType(int itemType, JSONArray jsonArray, String instanceId, String pageId) {
        this.itemType = itemType;
        this.mInstanceId = instanceId;
        this.mItemDataArray = jsonArray;
        this.mPageId = pageId;
    }
}
