/*
 * Holds a tree of plain data holders: a root with a string tag, a block of seven url and
 * url_backup pairs, and metadata that nests groups, then pages, then items. Data moves only
 * through setters that store the reference they are given and getters that return it, with no
 * computing, validating or copying anywhere, so the tree is exactly what its builder put in. The
 * item level is the widest: a large flat set of String attributes plus three nested action holders
 * that share one field layout, and a holder of three untyped lists. Reaching an item means walking
 * metadata, data, the group list, the page list and the item list, and any step may be null.
 */
package com.veldadex.kznktv.model;

import java.util.List;

/**
 * Root of the tree. A new instance has all three references null, and no code here creates
 * children, so the caller must build and attach each level before getter chains can go deeper.
 */
public class N3a2Info {

    /**
     * Independent of the other two fields; no code in this class reads it to choose or check
     * anything.
     */
    private String nns_tag;
    /**
     * Holds the seven url and url_backup pairs defined in N3ABean; null until setN3_a is called.
     */
    private N3ABean n3_a;
    /**
     * Entry point to the group, page and item hierarchy. A walk to an item starts with
     * getMetadata(), so the null check begins here.
     */
    private MetadataBean metadata;

    /**
     * Returns the stored reference itself; because String is immutable, handing it out cannot
     * change this object.
     */
    public String getNns_tag() {
        return nns_tag;
    }

    /**
     * Accepts null or an empty string without complaint; no setter in this file rejects or
     * normalises its input.
     */
    public void setNns_tag(String nns_tag) {
        this.nns_tag = nns_tag;
    }

    /**
     * Returns the live N3ABean, so changes made through it show up in this root without calling
     * setN3_a again.
     */
    public N3ABean getN3_a() {
        return n3_a;
    }

    /**
     * Replaces the whole block at once. Passing null detaches all seven pairs, and the old N3ABean
     * is left unchanged for any other holder of it.
     */
    public void setN3_a(N3ABean n3_a) {
        this.n3_a = n3_a;
    }

    /**
     * Returns the same MetadataBean until setMetadata swaps it, so two callers changing it see
     * each other's edits.
     */
    public MetadataBean getMetadata() {
        return metadata;
    }

    /**
     * Stores the reference as given. Assigning one MetadataBean to two roots makes them share
     * every group, page and item below it.
     */
    public void setMetadata(MetadataBean metadata) {
        this.metadata = metadata;
    }

    /**
     * Groups seven members whose classes all have the same two String fields but are distinct
     * types with no common supertype. Code that treats them alike needs either one branch per type
     * or a helper that takes the two strings rather than the bean.
     */
    public static class N3ABean {
       /**
        * Each of the seven is null until its own setter runs. An unset member and a member whose
        * url is null are separate cases that a caller may need to tell apart.
        */
       private N3AABean n3_a_a;
       /**
        * Shaped like n3_a_a. No code links the members, so setting one leaves the other six as
        * they were.
        */
       private N3ABBean n3_a_b;
       private N3ACBean n3_a_c;
       private N3ADBean n3_a_d;
       private N3AEBean n3_a_e;
       private N3AGBean n3_a_g;
       /**
        * Declared like the six above it; the extra space before the name does not change the
        * declaration.
        */
       private N3AHBean  n3_a_h;


        /**
         * Returns null when the member was never set, so a chain such as getN3_a_a().getUrl()
         * needs a null check between the two calls.
         */
        public N3AABean getN3_a_a() {
            return n3_a_a;
        }

        /**
         * Like the other six setters, this changes only its own member.
         */
        public void setN3_a_a(N3AABean n3_a_a) {
            this.n3_a_a = n3_a_a;
        }

        /**
         * Returns the live object, so its url can be edited in place without calling setN3_a_b.
         */
        public N3ABBean getN3_a_b() {
            return n3_a_b;
        }

        /**
         * Stores the reference without copying; the same N3ABBean placed in two N3ABean objects is
         * shared by both.
         */
        public void setN3_a_b(N3ABBean n3_a_b) {
            this.n3_a_b = n3_a_b;
        }

        /**
         * Null until setN3_a_c runs, just as for the other members.
         */
        public N3ACBean getN3_a_c() {
            return n3_a_c;
        }

        /**
         * Overwrites any earlier value; the previous N3ACBean is not cleared and stays usable by
         * anyone who kept it.
         */
        public void setN3_a_c(N3ACBean n3_a_c) {
            this.n3_a_c = n3_a_c;
        }

        public N3ADBean getN3_a_d() {
            return n3_a_d;
        }

        public void setN3_a_d(N3ADBean n3_a_d) {
            this.n3_a_d = n3_a_d;
        }

        public N3AEBean getN3_a_e() {
            return n3_a_e;
        }

        public void setN3_a_e(N3AEBean n3_a_e) {
            this.n3_a_e = n3_a_e;
        }

        /**
         * Returns null until setN3_a_g runs; no default object is created on read.
         */
        public N3AGBean getN3_a_g() {
            return n3_a_g;
        }

        public void setN3_a_g(N3AGBean n3_a_g) {
            this.n3_a_g = n3_a_g;
        }

        /**
         * Same contract as the other getters in this class: the live reference, or null if unset.
         */
        public N3AHBean getN3_a_h() {
            return n3_a_h;
        }

        /**
         * Replaces only n3_a_h; passing null unsets it without touching the other members.
         */
        public void setN3_a_h(N3AHBean n3_a_h) {
            this.n3_a_h = n3_a_h;
        }

        /**
         * A pair of strings with no logic. No code here decides when url_backup is used instead of
         * url, so any fallback rule lives with the caller.
         */
        public static class N3AABean {
            /**
             * Either field may be null on its own; for example, url null with url_backup set can
             * be represented.
             */
            private String url;
            /**
             * Independent of url; setting one does not change the other.
             */
            private String url_backup;

            public String getUrl() {
                return url;
            }

            /**
             * No format check is made; an empty or malformed string is stored as is.
             */
            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl_backup() {
                return url_backup;
            }

            /**
             * Same behaviour as setUrl, and the two setters can be called in either order.
             */
            public void setUrl_backup(String url_backup) {
                this.url_backup = url_backup;
            }
        }

        /**
         * Identical field for field to N3AABean, yet not assignable to it. Copying between the two
         * means reading both getters and calling both setters.
         */
        public static class N3ABBean {
            private String url;
            private String url_backup;

            public String getUrl() {
                return url;
            }

            /**
             * Stores the string as given, with no trimming or validation.
             */
            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * Returns null when only url was set.
             */
            public String getUrl_backup() {
                return url_backup;
            }

            public void setUrl_backup(String url_backup) {
                this.url_backup = url_backup;
            }
        }

        /**
         * Same two-field shape again, as its own type; an N3AABean cannot be passed where this is
         * expected.
         */
        public static class N3ACBean {
            private String url;
            private String url_backup;

            public String getUrl() {
                return url;
            }

            /**
             * Stores the value as given; a later call simply overwrites it.
             */
            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl_backup() {
                return url_backup;
            }

            /**
             * No check ties url_backup to url; for example, both may hold the same string.
             */
            public void setUrl_backup(String url_backup) {
                this.url_backup = url_backup;
            }
        }

        /**
         * Another independent two-string holder with the same shape and the same lack of logic.
         */
        public static class N3ADBean {
            private String url;
            private String url_backup;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * Null until setUrl_backup runs.
             */
            public String getUrl_backup() {
                return url_backup;
            }

            public void setUrl_backup(String url_backup) {
                this.url_backup = url_backup;
            }
        }

        /**
         * Same shape as the holders above; values in it are unrelated in code to those in its
         * siblings.
         */
        public static class N3AEBean {
            private String url;
            private String url_backup;

            public String getUrl() {
                return url;
            }

            /**
             * Overwrites without keeping the previous value.
             */
            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl_backup() {
                return url_backup;
            }

            public void setUrl_backup(String url_backup) {
                this.url_backup = url_backup;
            }
        }

        /**
         * Same shape; as with the others, deciding between url and url_backup is left to the
         * caller.
         */
        public static class N3AGBean {
            private String url;
            private String url_backup;

            public String getUrl() {
                return url;
            }

            /**
             * Stores the reference as given.
             */
            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl_backup() {
                return url_backup;
            }

            public void setUrl_backup(String url_backup) {
                this.url_backup = url_backup;
            }
        }

        /**
         * The last of the seven holders, with the same two fields.
         */
        public static class N3AHBean {
            private String url;
            private String url_backup;

            public String getUrl() {
                return url;
            }

            /**
             * No validation, as everywhere in this file.
             */
            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl_backup() {
                return url_backup;
            }

            /**
             * Setting null here clears only the backup and leaves url intact.
             */
            public void setUrl_backup(String url_backup) {
                this.url_backup = url_backup;
            }
        }
    }

    /**
     * Wraps one DataBean, adding one more level that may be null on the way down to groups.
     */
    public static class MetadataBean {
        /**
         * Unrelated to ItemBean.data, which is a String; the shared name links them in no way.
         */
        private DataBean data;

        /**
         * Returns the live DataBean or null; callers walking down must check before calling
         * getGroup().
         */
        public DataBean getData() {
            return data;
        }

        /**
         * Stores the reference without copying, so two MetadataBean objects can end up sharing the
         * same DataBean.
         */
        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Holds the group list, which is the first list level of the hierarchy.
         */
        public static class DataBean {
            /**
             * Null until set, which is not the same as an empty list: iterating getGroup() throws
             * NullPointerException when unset, while an empty list simply yields no groups.
             */
            private List<GroupBean> group;

            /**
             * Returns the list itself, so adding or removing through it edits this bean directly.
             * The result is null when unset.
             */
            public List<GroupBean> getGroup() {
                return group;
            }

            /**
             * Stores the list without copying, so later changes its owner makes to that list
             * appear here too. Duplicates and null elements are kept as given.
             */
            public void setGroup(List<GroupBean> group) {
                this.group = group;
            }

            /**
             * One group: a type string and its pages, kept as two unrelated fields. Nothing checks
             * that the pages fit the type.
             */
            public static class GroupBean {
                /**
                 * Named page but holding a list of PageBean, while PageBean has its own int page.
                 * So getPage() here and getPage() one level down return different types.
                 */
                private List<PageBean> page;
                /**
                 * A plain String, so any branching on it is a string comparison the caller makes
                 * with equals, not ==. It is null when unset.
                 */
                private String type;

                /**
                 * Returns null if setType was never called.
                 */
                public String getType() {
                    return type;
                }

                /**
                 * Accepts any string, including one that matches no value the caller expects.
                 */
                public void setType(String type) {
                    this.type = type;
                }

                /**
                 * Returns the live list or null; index access such as getPage().get(0) also throws
                 * on an empty list.
                 */
                public List<PageBean> getPage() {
                    return page;
                }

                /**
                 * Stores the caller's list as is. Its order is kept, and nothing sorts it by the
                 * int page field.
                 */
                public void setPage(List<PageBean> page) {
                    this.page = page;
                }

                /**
                 * Pairs an int with the items on that page. No code checks that the int matches
                 * the page's position in its group's list.
                 */
                public static class PageBean {
                    /**
                     * A primitive int, so it reads 0 when never set and can never be null. A page
                     * numbered 0 on purpose and one left unset look the same.
                     */
                    private int page;
                    /**
                     * Null until set; an empty list and a null list need separate handling, as
                     * with the group list.
                     */
                    private List<ItemBean> item;

                    /**
                     * Returns a copy of the int, so changing the returned value does not change
                     * the bean.
                     */
                    public int getPage() {
                        return page;
                    }

                    /**
                     * Accepts any int, negatives and duplicates across pages included.
                     */
                    public void setPage(int page) {
                        this.page = page;
                    }

                    /**
                     * Returns the live item list; edits through it change this page directly.
                     */
                    public List<ItemBean> getItem() {
                        return item;
                    }

                    /**
                     * Keeps the given list without copying, so one list set on two pages makes
                     * both share the same items.
                     */
                    public void setItem(List<ItemBean> item) {
                        this.item = item;
                    }

                    /**
                     * The leaf of the hierarchy. Almost all its fields are Strings; order is the
                     * only int, and action_type_focus, action_type_selected, action_type_loading,
                     * epgdata_language and extend_field are the only other non-String members.
                     * Each field has one getter and one setter that read or write it directly.
                     */
                    public static class ItemBean {
                        /**
                         * Found only at this level; none of the three action holders below has a
                         * guid, so an action holder on its own carries no guid.
                         */
                        private String guid;
                        /**
                         * This field and the ones down to data, apart from those noted as
                         * item-only, also appear with the same name and type in each of the three
                         * action holders. The copies are independent, so setting video_type here
                         * leaves action_type_focus.getVideo_type() unchanged.
                         */
                        private String video_type;
                        /**
                         * Stored as text, so the caller must parse it before any arithmetic or
                         * numeric ordering.
                         */
                        private String video_index;
                        private String video_id;
                        private String video_name;
                        private String video_series_id;
                        private String video_import_id;
                        /**
                         * One of several id strings on the item; no code here checks that they
                         * agree with each other.
                         */
                        private String video_media_id;
                        private String ui_style;
                        /**
                         * Stored as text. Arithmetic on it needs parsing by the caller, and a null
                         * or non-numeric value then becomes the caller's error to handle.
                         */
                        private String time_len;
                        private String special_id;
                        private String special_name;
                        /**
                         * Any branching on this is a string comparison done by the caller.
                         */
                        private String special_type;
                        private String media_asset_id;
                        private String media_asset_name;
                        private String web_ex_name;
                        /**
                         * The same name appears on the action holders and is independent there.
                         */
                        private String category_id;
                        private String category_name;
                        private String category_type;
                        /**
                         * Also text, so String.compareTo orders two of these lexically, character
                         * by character, rather than by any numeric value. For example, "9" sorts
                         * after "10".
                         */
                        private String begin_time;
                        private String ad_pos_id;
                        private String ad_pos_name;
                        private String app_package_name;
                        /**
                         * Kept as a String; comparing two of these with compareTo is lexical.
                         */
                        private String app_version;
                        private String version_id;
                        private String app_id;
                        private String app_name;
                        /**
                         * Paired by name with search_range_name below; no code keeps the two in
                         * step.
                         */
                        private String search_range;
                        private String search_range_name;
                        private String star_id;
                        private String star_name;
                        private String label_id;
                        private String label_name;
                        /**
                         * A string like the others; nothing here resolves it to any object.
                         */
                        private String binded_media_asset_id;
                        private String binded_category_id;
                        /**
                         * The template fields that follow are plain strings with no links between
                         * them in code.
                         */
                        private String template_group_id;
                        private String template_group_name;
                        private String template_id;
                        private String template_name;
                        private String template_instance_id;
                        private String template_instance_name;
                        /**
                         * A string, held independently of the same-named field on each action
                         * holder.
                         */
                        private String third_app_cp_id;
                        private String third_app_cp_name;
                        /**
                         * Paired by name with the ui_plugin_* strings that follow; each is set
                         * separately.
                         */
                        private String ui_plugin_id;
                        private String ui_plugin_name;
                        /**
                         * Stored as given; no parsing or format check is made.
                         */
                        private String ui_plugin_package_url;
                        private String ui_plugin_bind_data_type;
                        /**
                         * Kept as a String, so the caller must compare its text; null means never
                         * set.
                         */
                        private String online_state;
                        private String cp_id;
                        private String cp_name;
                        private String app_category_id;
                        private String app_category_name;
                        private String item_product_id;
                        private String item_product_name;
                        private String activity_id;
                        private String activity_name;
                        /**
                         * This field and the two after it exist only on ItemBean; the action
                         * holders lack them.
                         */
                        private String angle_position;
                        private String angle_poster;
                        private String protruding_poster;
                        /**
                         * Separate from video_name, media_asset_name and the other *_name fields;
                         * setting one fills none of the others.
                         */
                        private String name;
                        /**
                         * Item-only, like every field from here through action_type; none of them
                         * is in the three action holders.
                         */
                        private String watch_focus;
                        /**
                         * Held as a String rather than a boolean, so a true/false test is a string
                         * comparison made by the caller, and null is a third possible state.
                         */
                        private String auto_play;
                        private String app_list_id;
                        /**
                         * Item-only free text; nothing reads or parses it here.
                         */
                        private String info;
                        /**
                         * Also a String, not a boolean; "true", "1", an empty string and null are
                         * all just different strings to this class.
                         */
                        private String is_default;
                        /**
                         * Same as is_default: the caller decides how to read it, and null is
                         * possible.
                         */
                        private String receive_sync_data_enabled;
                        /**
                         * A String unrelated in code to the three action_type_* objects and the
                         * three ex_action_type_* strings below; setting one leaves the others
                         * unchanged.
                         */
                        private String action_type;
                        /**
                         * The first field after the item-only run that is shared again with the
                         * action holders.
                         */
                        private String bind_layout_data;
                        /**
                         * Stored as given, with no format or scheme check.
                         */
                        private String outside_url;
                        private String package_name;
                        private String ex_url;
                        private String third_app_first_cat_id;
                        private String third_app_second_cat_id;
                        private String third_app_package_name;
                        /**
                         * Like the other third_* strings, a plain value with no validation.
                         */
                        private String third_app_download_addr;
                        private String third_video_id;
                        private String third_special_id;
                        private String third_special_type;
                        /**
                         * The last shared name before data; the action holders end with the same
                         * two fields.
                         */
                        private String terminal_system_action_name;
                        /**
                         * A String, unlike MetadataBean.data, which holds a DataBean; the two
                         * share only the name.
                         */
                        private String data;
                        /**
                         * A String held next to the object field action_type_focus. This class
                         * never keeps the two in step, so a caller may find one set and the other
                         * null.
                         */
                        private String ex_action_type_focus;
                        /**
                         * Same relation to action_type_selected as ex_action_type_focus has to
                         * action_type_focus.
                         */
                        private String ex_action_type_selected;
                        /**
                         * Same relation to action_type_loading; the string and the object are set
                         * independently.
                         */
                        private String ex_action_type_loading;
                        /**
                         * Null until set. Calling getAction_type_focus().getVideo_id() on an item
                         * where it was never set throws NullPointerException.
                         */
                        private ActionTypeFocusBean action_type_focus;
                        /**
                         * Its own type, so an ActionTypeFocusBean cannot be stored here even
                         * though the fields match.
                         */
                        private ActionTypeSelectedBean action_type_selected;
                        /**
                         * Like the other two slots, nullable and typed separately.
                         */
                        private ActionTypeLoadingBean action_type_loading;
                        /**
                         * img0 to img9 are ten separate fields, not a list, so visiting them all
                         * takes ten getter calls. img3 to img9 are declared further down, after
                         * edit_name, which changes nothing at runtime.
                         */
                        private String img0;
                        private String img1;
                        private String img2;
                        /**
                         * An object holding three untyped lists; null until set, so the lists
                         * behind it need two null checks.
                         */
                        private EpgdataLanguageBean epgdata_language;
                        /**
                         * Text like begin_time, so ordering it with compareTo is lexical unless
                         * the caller parses it first.
                         */
                        private String modify_time;
                        private String edit_name;
                        /**
                         * Continues the img series that stopped at img2; access is the same as for
                         * the first three.
                         */
                        private String img3;
                        private String img4;
                        private String img5;
                        private String img6;
                        private String img7;
                        private String img8;
                        private String img9;
                        /**
                         * Independent of GroupBean.type. An item's type and its group's type may
                         * differ, and nothing here reconciles them.
                         */
                        private String type;
                        /**
                         * Stored as text; no code relates it to any other id on the item.
                         */
                        private String packet_id;
                        /**
                         * A single String; any structure inside it is left to the caller to parse.
                         */
                        private String ad;
                        /**
                         * A primitive int defaulting to 0, so when sorting by getOrder() unset
                         * items land among those set to 0. A comparator written as a.getOrder() -
                         * b.getOrder() overflows for far-apart values, for example
                         * Integer.MAX_VALUE minus -1; Integer.compare gives the right sign.
                         */
                        private int order;
                        /**
                         * Typed List<?>, so elements come out as Object and must be cast by the
                         * caller. Any list type can be stored here.
                         */
                        private List<?> extend_field;


                        /**
                         * Returns null for an item whose guid was never set; nothing fills it in
                         * on read.
                         */
                        public String getGuid() {
                            return guid;
                        }

                        /**
                         * this. is needed because the parameter shadows the field; without it the
                         * assignment would write the parameter back to itself and the field would
                         * stay null. The same pattern holds in every setter in this file.
                         */
                        public void setGuid(String guid) {
                            this.guid = guid;
                        }

                        /**
                         * Reads only this item's own copy, not the one inside any action holder.
                         */
                        public String getVideo_type() {
                            return video_type;
                        }

                        /**
                         * Changes only the item-level field; the three action holders keep their
                         * own video_type.
                         */
                        public void setVideo_type(String video_type) {
                            this.video_type = video_type;
                        }

                        /**
                         * Returned as text; the caller must use Integer.parseInt or similar to get
                         * a number, and it throws NumberFormatException on non-numeric text.
                         */
                        public String getVideo_index() {
                            return video_index;
                        }

                        public void setVideo_index(String video_index) {
                            this.video_index = video_index;
                        }

                        /**
                         * Returns null when unset. A lookup keyed on this should handle null
                         * before using it as a map key or in equals.
                         */
                        public String getVideo_id() {
                            return video_id;
                        }

                        /**
                         * No uniqueness is enforced; two items on one page may hold the same id.
                         */
                        public void setVideo_id(String video_id) {
                            this.video_id = video_id;
                        }

                        /**
                         * Returns the stored string unchanged, without trimming or defaults.
                         */
                        public String getVideo_name() {
                            return video_name;
                        }

                        public void setVideo_name(String video_name) {
                            this.video_name = video_name;
                        }

                        public String getVideo_series_id() {
                            return video_series_id;
                        }

                        public void setVideo_series_id(String video_series_id) {
                            this.video_series_id = video_series_id;
                        }

                        public String getVideo_import_id() {
                            return video_import_id;
                        }

                        public void setVideo_import_id(String video_import_id) {
                            this.video_import_id = video_import_id;
                        }

                        public String getVideo_media_id() {
                            return video_media_id;
                        }

                        public void setVideo_media_id(String video_media_id) {
                            this.video_media_id = video_media_id;
                        }

                        public String getUi_style() {
                            return ui_style;
                        }

                        public void setUi_style(String ui_style) {
                            this.ui_style = ui_style;
                        }

                        /**
                         * Text, not a number; see the field for the parsing caveat.
                         */
                        public String getTime_len() {
                            return time_len;
                        }

                        /**
                         * Accepts any string, including ones that do not parse as numbers.
                         */
                        public void setTime_len(String time_len) {
                            this.time_len = time_len;
                        }

                        public String getSpecial_id() {
                            return special_id;
                        }

                        public void setSpecial_id(String special_id) {
                            this.special_id = special_id;
                        }

                        public String getSpecial_name() {
                            return special_name;
                        }

                        public void setSpecial_name(String special_name) {
                            this.special_name = special_name;
                        }

                        public String getSpecial_type() {
                            return special_type;
                        }

                        public void setSpecial_type(String special_type) {
                            this.special_type = special_type;
                        }

                        /**
                         * Independent of binded_media_asset_id, which is a separate field with its
                         * own setter.
                         */
                        public String getMedia_asset_id() {
                            return media_asset_id;
                        }

                        public void setMedia_asset_id(String media_asset_id) {
                            this.media_asset_id = media_asset_id;
                        }

                        public String getMedia_asset_name() {
                            return media_asset_name;
                        }

                        public void setMedia_asset_name(String media_asset_name) {
                            this.media_asset_name = media_asset_name;
                        }

                        public String getWeb_ex_name() {
                            return web_ex_name;
                        }

                        public void setWeb_ex_name(String web_ex_name) {
                            this.web_ex_name = web_ex_name;
                        }

                        public String getCategory_id() {
                            return category_id;
                        }

                        public void setCategory_id(String category_id) {
                            this.category_id = category_id;
                        }

                        public String getCategory_name() {
                            return category_name;
                        }

                        public void setCategory_name(String category_name) {
                            this.category_name = category_name;
                        }

                        public String getCategory_type() {
                            return category_type;
                        }

                        public void setCategory_type(String category_type) {
                            this.category_type = category_type;
                        }

                        /**
                         * Returns the raw text; comparing two of these with compareTo gives
                         * lexical order.
                         */
                        public String getBegin_time() {
                            return begin_time;
                        }

                        public void setBegin_time(String begin_time) {
                            this.begin_time = begin_time;
                        }

                        public String getAd_pos_id() {
                            return ad_pos_id;
                        }

                        public void setAd_pos_id(String ad_pos_id) {
                            this.ad_pos_id = ad_pos_id;
                        }

                        public String getAd_pos_name() {
                            return ad_pos_name;
                        }

                        public void setAd_pos_name(String ad_pos_name) {
                            this.ad_pos_name = ad_pos_name;
                        }

                        public String getApp_package_name() {
                            return app_package_name;
                        }

                        public void setApp_package_name(String app_package_name) {
                            this.app_package_name = app_package_name;
                        }

                        /**
                         * Returns the text as stored; any version comparison is left to the
                         * caller.
                         */
                        public String getApp_version() {
                            return app_version;
                        }

                        public void setApp_version(String app_version) {
                            this.app_version = app_version;
                        }

                        /**
                         * Independent of app_version; no code derives one from the other.
                         */
                        public String getVersion_id() {
                            return version_id;
                        }

                        public void setVersion_id(String version_id) {
                            this.version_id = version_id;
                        }

                        public String getApp_id() {
                            return app_id;
                        }

                        public void setApp_id(String app_id) {
                            this.app_id = app_id;
                        }

                        public String getApp_name() {
                            return app_name;
                        }

                        public void setApp_name(String app_name) {
                            this.app_name = app_name;
                        }

                        public String getSearch_range() {
                            return search_range;
                        }

                        public void setSearch_range(String search_range) {
                            this.search_range = search_range;
                        }

                        public String getSearch_range_name() {
                            return search_range_name;
                        }

                        public void setSearch_range_name(String search_range_name) {
                            this.search_range_name = search_range_name;
                        }

                        public String getStar_id() {
                            return star_id;
                        }

                        public void setStar_id(String star_id) {
                            this.star_id = star_id;
                        }

                        public String getStar_name() {
                            return star_name;
                        }

                        public void setStar_name(String star_name) {
                            this.star_name = star_name;
                        }

                        public String getLabel_id() {
                            return label_id;
                        }

                        public void setLabel_id(String label_id) {
                            this.label_id = label_id;
                        }

                        public String getLabel_name() {
                            return label_name;
                        }

                        public void setLabel_name(String label_name) {
                            this.label_name = label_name;
                        }

                        /**
                         * Separate from media_asset_id, and the two are not kept in step.
                         */
                        public String getBinded_media_asset_id() {
                            return binded_media_asset_id;
                        }

                        public void setBinded_media_asset_id(String binded_media_asset_id) {
                            this.binded_media_asset_id = binded_media_asset_id;
                        }

                        public String getBinded_category_id() {
                            return binded_category_id;
                        }

                        public void setBinded_category_id(String binded_category_id) {
                            this.binded_category_id = binded_category_id;
                        }

                        public String getTemplate_group_id() {
                            return template_group_id;
                        }

                        public void setTemplate_group_id(String template_group_id) {
                            this.template_group_id = template_group_id;
                        }

                        public String getTemplate_group_name() {
                            return template_group_name;
                        }

                        public void setTemplate_group_name(String template_group_name) {
                            this.template_group_name = template_group_name;
                        }

                        public String getTemplate_id() {
                            return template_id;
                        }

                        public void setTemplate_id(String template_id) {
                            this.template_id = template_id;
                        }

                        public String getTemplate_name() {
                            return template_name;
                        }

                        public void setTemplate_name(String template_name) {
                            this.template_name = template_name;
                        }

                        public String getTemplate_instance_id() {
                            return template_instance_id;
                        }

                        public void setTemplate_instance_id(String template_instance_id) {
                            this.template_instance_id = template_instance_id;
                        }

                        public String getTemplate_instance_name() {
                            return template_instance_name;
                        }

                        public void setTemplate_instance_name(String template_instance_name) {
                            this.template_instance_name = template_instance_name;
                        }

                        public String getThird_app_cp_id() {
                            return third_app_cp_id;
                        }

                        public void setThird_app_cp_id(String third_app_cp_id) {
                            this.third_app_cp_id = third_app_cp_id;
                        }

                        public String getThird_app_cp_name() {
                            return third_app_cp_name;
                        }

                        public void setThird_app_cp_name(String third_app_cp_name) {
                            this.third_app_cp_name = third_app_cp_name;
                        }

                        public String getUi_plugin_id() {
                            return ui_plugin_id;
                        }

                        public void setUi_plugin_id(String ui_plugin_id) {
                            this.ui_plugin_id = ui_plugin_id;
                        }

                        public String getUi_plugin_name() {
                            return ui_plugin_name;
                        }

                        public void setUi_plugin_name(String ui_plugin_name) {
                            this.ui_plugin_name = ui_plugin_name;
                        }

                        public String getUi_plugin_package_url() {
                            return ui_plugin_package_url;
                        }

                        public void setUi_plugin_package_url(String ui_plugin_package_url) {
                            this.ui_plugin_package_url = ui_plugin_package_url;
                        }

                        public String getUi_plugin_bind_data_type() {
                            return ui_plugin_bind_data_type;
                        }

                        public void setUi_plugin_bind_data_type(String ui_plugin_bind_data_type) {
                            this.ui_plugin_bind_data_type = ui_plugin_bind_data_type;
                        }

                        /**
                         * Returns the text as set; a caller checking it must compare strings and
                         * handle null.
                         */
                        public String getOnline_state() {
                            return online_state;
                        }

                        public void setOnline_state(String online_state) {
                            this.online_state = online_state;
                        }

                        public String getCp_id() {
                            return cp_id;
                        }

                        public void setCp_id(String cp_id) {
                            this.cp_id = cp_id;
                        }

                        public String getCp_name() {
                            return cp_name;
                        }

                        public void setCp_name(String cp_name) {
                            this.cp_name = cp_name;
                        }

                        public String getApp_category_id() {
                            return app_category_id;
                        }

                        public void setApp_category_id(String app_category_id) {
                            this.app_category_id = app_category_id;
                        }

                        public String getApp_category_name() {
                            return app_category_name;
                        }

                        public void setApp_category_name(String app_category_name) {
                            this.app_category_name = app_category_name;
                        }

                        public String getItem_product_id() {
                            return item_product_id;
                        }

                        public void setItem_product_id(String item_product_id) {
                            this.item_product_id = item_product_id;
                        }

                        public String getItem_product_name() {
                            return item_product_name;
                        }

                        public void setItem_product_name(String item_product_name) {
                            this.item_product_name = item_product_name;
                        }

                        public String getActivity_id() {
                            return activity_id;
                        }

                        public void setActivity_id(String activity_id) {
                            this.activity_id = activity_id;
                        }

                        public String getActivity_name() {
                            return activity_name;
                        }

                        public void setActivity_name(String activity_name) {
                            this.activity_name = activity_name;
                        }

                        /**
                         * Item-only; the action holders have no such getter.
                         */
                        public String getAngle_position() {
                            return angle_position;
                        }

                        public void setAngle_position(String angle_position) {
                            this.angle_position = angle_position;
                        }

                        public String getAngle_poster() {
                            return angle_poster;
                        }

                        public void setAngle_poster(String angle_poster) {
                            this.angle_poster = angle_poster;
                        }

                        public String getProtruding_poster() {
                            return protruding_poster;
                        }

                        public void setProtruding_poster(String protruding_poster) {
                            this.protruding_poster = protruding_poster;
                        }

                        /**
                         * Returns this item's name field only, not video_name or any other *_name.
                         */
                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        /**
                         * Item-only; null when never set.
                         */
                        public String getWatch_focus() {
                            return watch_focus;
                        }

                        public void setWatch_focus(String watch_focus) {
                            this.watch_focus = watch_focus;
                        }

                        /**
                         * Returns a String, so a test such as "1".equals(item.getAuto_play())
                         * handles null without throwing, whereas item.getAuto_play().equals("1")
                         * throws on null.
                         */
                        public String getAuto_play() {
                            return auto_play;
                        }

                        public void setAuto_play(String auto_play) {
                            this.auto_play = auto_play;
                        }

                        public String getApp_list_id() {
                            return app_list_id;
                        }

                        public void setApp_list_id(String app_list_id) {
                            this.app_list_id = app_list_id;
                        }

                        public String getInfo() {
                            return info;
                        }

                        public void setInfo(String info) {
                            this.info = info;
                        }

                        /**
                         * Returns text with the same null-safety point as getAuto_play: put the
                         * constant first in equals.
                         */
                        public String getIs_default() {
                            return is_default;
                        }

                        public void setIs_default(String is_default) {
                            this.is_default = is_default;
                        }

                        /**
                         * Also a String; the caller decides how to read it.
                         */
                        public String getReceive_sync_data_enabled() {
                            return receive_sync_data_enabled;
                        }

                        public void setReceive_sync_data_enabled(String receive_sync_data_enabled) {
                            this.receive_sync_data_enabled = receive_sync_data_enabled;
                        }

                        /**
                         * Returns the plain string field, unrelated to getAction_type_focus() and
                         * its two siblings.
                         */
                        public String getAction_type() {
                            return action_type;
                        }

                        public void setAction_type(String action_type) {
                            this.action_type = action_type;
                        }

                        public String getBind_layout_data() {
                            return bind_layout_data;
                        }

                        public void setBind_layout_data(String bind_layout_data) {
                            this.bind_layout_data = bind_layout_data;
                        }

                        public String getOutside_url() {
                            return outside_url;
                        }

                        public void setOutside_url(String outside_url) {
                            this.outside_url = outside_url;
                        }

                        public String getPackage_name() {
                            return package_name;
                        }

                        public void setPackage_name(String package_name) {
                            this.package_name = package_name;
                        }

                        public String getEx_url() {
                            return ex_url;
                        }

                        public void setEx_url(String ex_url) {
                            this.ex_url = ex_url;
                        }

                        public String getThird_app_first_cat_id() {
                            return third_app_first_cat_id;
                        }

                        public void setThird_app_first_cat_id(String third_app_first_cat_id) {
                            this.third_app_first_cat_id = third_app_first_cat_id;
                        }

                        public String getThird_app_second_cat_id() {
                            return third_app_second_cat_id;
                        }

                        public void setThird_app_second_cat_id(String third_app_second_cat_id) {
                            this.third_app_second_cat_id = third_app_second_cat_id;
                        }

                        public String getThird_app_package_name() {
                            return third_app_package_name;
                        }

                        public void setThird_app_package_name(String third_app_package_name) {
                            this.third_app_package_name = third_app_package_name;
                        }

                        public String getThird_app_download_addr() {
                            return third_app_download_addr;
                        }

                        public void setThird_app_download_addr(String third_app_download_addr) {
                            this.third_app_download_addr = third_app_download_addr;
                        }

                        public String getThird_video_id() {
                            return third_video_id;
                        }

                        public void setThird_video_id(String third_video_id) {
                            this.third_video_id = third_video_id;
                        }

                        public String getThird_special_id() {
                            return third_special_id;
                        }

                        public void setThird_special_id(String third_special_id) {
                            this.third_special_id = third_special_id;
                        }

                        public String getThird_special_type() {
                            return third_special_type;
                        }

                        public void setThird_special_type(String third_special_type) {
                            this.third_special_type = third_special_type;
                        }

                        public String getTerminal_system_action_name() {
                            return terminal_system_action_name;
                        }

                        public void setTerminal_system_action_name(String terminal_system_action_name) {
                            this.terminal_system_action_name = terminal_system_action_name;
                        }

                        /**
                         * Returns the item-level string, not anything from MetadataBean.
                         */
                        public String getData() {
                            return data;
                        }

                        public void setData(String data) {
                            this.data = data;
                        }

                        /**
                         * Returns the string form only; the object in action_type_focus must be
                         * read separately.
                         */
                        public String getEx_action_type_focus() {
                            return ex_action_type_focus;
                        }

                        /**
                         * Setting the string does not create or update action_type_focus.
                         */
                        public void setEx_action_type_focus(String ex_action_type_focus) {
                            this.ex_action_type_focus = ex_action_type_focus;
                        }

                        public String getEx_action_type_selected() {
                            return ex_action_type_selected;
                        }

                        public void setEx_action_type_selected(String ex_action_type_selected) {
                            this.ex_action_type_selected = ex_action_type_selected;
                        }

                        public String getEx_action_type_loading() {
                            return ex_action_type_loading;
                        }

                        public void setEx_action_type_loading(String ex_action_type_loading) {
                            this.ex_action_type_loading = ex_action_type_loading;
                        }

                        /**
                         * Returns the live holder or null; edits through it change this item
                         * without calling the setter again.
                         */
                        public ActionTypeFocusBean getAction_type_focus() {
                            return action_type_focus;
                        }

                        /**
                         * Because each slot has its own type, an ActionTypeFocusBean cannot be
                         * placed in the selected or loading slot; converting means copying field
                         * by field.
                         */
                        public void setAction_type_focus(ActionTypeFocusBean action_type_focus) {
                            this.action_type_focus = action_type_focus;
                        }

                        /**
                         * Returns the live holder or null, like getAction_type_focus.
                         */
                        public ActionTypeSelectedBean getAction_type_selected() {
                            return action_type_selected;
                        }

                        /**
                         * Stores the reference; the same holder set on two items is shared by
                         * both.
                         */
                        public void setAction_type_selected(ActionTypeSelectedBean action_type_selected) {
                            this.action_type_selected = action_type_selected;
                        }

                        /**
                         * Null-checks are needed before chaining into the returned holder.
                         */
                        public ActionTypeLoadingBean getAction_type_loading() {
                            return action_type_loading;
                        }

                        /**
                         * Replaces only the loading slot; the focus and selected slots are left
                         * unchanged.
                         */
                        public void setAction_type_loading(ActionTypeLoadingBean action_type_loading) {
                            this.action_type_loading = action_type_loading;
                        }

                        /**
                         * One of ten separate image getters; the image strings are read one by
                         * one, not through a collection.
                         */
                        public String getImg0() {
                            return img0;
                        }

                        public void setImg0(String img0) {
                            this.img0 = img0;
                        }

                        public String getImg1() {
                            return img1;
                        }

                        public void setImg1(String img1) {
                            this.img1 = img1;
                        }

                        public String getImg2() {
                            return img2;
                        }

                        public void setImg2(String img2) {
                            this.img2 = img2;
                        }

                        /**
                         * Returns the live holder or null; its three lists are reachable only
                         * through it.
                         */
                        public EpgdataLanguageBean getEpgdata_language() {
                            return epgdata_language;
                        }

                        /**
                         * Stores the holder as given, and the lists inside it are shared with
                         * whoever else holds it.
                         */
                        public void setEpgdata_language(EpgdataLanguageBean epgdata_language) {
                            this.epgdata_language = epgdata_language;
                        }

                        /**
                         * Returns the raw text; any time handling is left to the caller.
                         */
                        public String getModify_time() {
                            return modify_time;
                        }

                        public void setModify_time(String modify_time) {
                            this.modify_time = modify_time;
                        }

                        public String getEdit_name() {
                            return edit_name;
                        }

                        public void setEdit_name(String edit_name) {
                            this.edit_name = edit_name;
                        }

                        /**
                         * Continues the image getters; its position in the file has no effect on
                         * behaviour.
                         */
                        public String getImg3() {
                            return img3;
                        }

                        public void setImg3(String img3) {
                            this.img3 = img3;
                        }

                        public String getImg4() {
                            return img4;
                        }

                        public void setImg4(String img4) {
                            this.img4 = img4;
                        }

                        public String getImg5() {
                            return img5;
                        }

                        public void setImg5(String img5) {
                            this.img5 = img5;
                        }

                        public String getImg6() {
                            return img6;
                        }

                        public void setImg6(String img6) {
                            this.img6 = img6;
                        }

                        public String getImg7() {
                            return img7;
                        }

                        public void setImg7(String img7) {
                            this.img7 = img7;
                        }

                        public String getImg8() {
                            return img8;
                        }

                        public void setImg8(String img8) {
                            this.img8 = img8;
                        }

                        public String getImg9() {
                            return img9;
                        }

                        public void setImg9(String img9) {
                            this.img9 = img9;
                        }

                        /**
                         * Item-level type only; the enclosing GroupBean's type is read through the
                         * group.
                         */
                        public String getType() {
                            return type;
                        }

                        public void setType(String type) {
                            this.type = type;
                        }

                        public String getPacket_id() {
                            return packet_id;
                        }

                        public void setPacket_id(String packet_id) {
                            this.packet_id = packet_id;
                        }

                        public String getAd() {
                            return ad;
                        }

                        public void setAd(String ad) {
                            this.ad = ad;
                        }

                        /**
                         * Returns a copy of the primitive, so changing the result does not change
                         * the item.
                         */
                        public int getOrder() {
                            return order;
                        }

                        /**
                         * Any int is accepted, negatives and duplicates included; no code here
                         * re-sorts items after a change.
                         */
                        public void setOrder(int order) {
                            this.order = order;
                        }

                        /**
                         * Elements read as Object. Through a List<?> reference the compiler
                         * rejects add for anything but null, so to change the contents, build a
                         * new typed list and pass it to setExtend_field.
                         */
                        public List<?> getExtend_field() {
                            return extend_field;
                        }

                        /**
                         * Stores whatever list is passed, without copying, so the caller keeps the
                         * ability to mutate it.
                         */
                        public void setExtend_field(List<?> extend_field) {
                            this.extend_field = extend_field;
                        }

                        /**
                         * Three independent untyped lists with no logic; nothing checks that they
                         * are the same length or line up by index.
                         */
                        public static class EpgdataLanguageBean {
                            /**
                             * Null until set; elements are Object and need casting by the caller.
                             */
                            private List<?> en_us;
                            /**
                             * Independent of the other two lists; setting one leaves the others
                             * null if they were unset.
                             */
                            private List<?> zh_tw;
                            /**
                             * Same typing and null behaviour as the other two lists.
                             */
                            private List<?> ug_kz;

                            /**
                             * Returns the live list or null; as List<?>, it accepts no new
                             * elements through this reference except null.
                             */
                            public List<?> getEn_us() {
                                return en_us;
                            }

                            /**
                             * Accepts a list of any element type, because the parameter is
                             * List<?>.
                             */
                            public void setEn_us(List<?> en_us) {
                                this.en_us = en_us;
                            }

                            /**
                             * Same contract as getEn_us.
                             */
                            public List<?> getZh_tw() {
                                return zh_tw;
                            }

                            /**
                             * Stores without copying; the caller's later edits to the list show
                             * through.
                             */
                            public void setZh_tw(List<?> zh_tw) {
                                this.zh_tw = zh_tw;
                            }

                            /**
                             * Returns the live list or null.
                             */
                            public List<?> getUg_kz() {
                                return ug_kz;
                            }

                            /**
                             * Replaces only this list; the other two are unchanged.
                             */
                            public void setUg_kz(List<?> ug_kz) {
                                this.ug_kz = ug_kz;
                            }
                        }

                        /**
                         * Carries the item's shared field layout, from video_type through data,
                         * without guid and without the item-only fields, for the focus slot. It
                         * holds no reference back to its ItemBean, so the owning item cannot be
                         * found from an instance alone.
                         */
                        public static class ActionTypeFocusBean {
                            /**
                             * Independent of ItemBean.video_type; copying values from the item
                             * into this holder is the caller's job.
                             */
                            private String video_type;
                            private String video_index;
                            private String video_id;
                            private String video_name;
                            private String video_series_id;
                            private String video_import_id;
                            private String video_media_id;
                            private String ui_style;
                            /**
                             * Text, as on the item; parse before doing any arithmetic.
                             */
                            private String time_len;
                            private String special_id;
                            private String special_name;
                            private String special_type;
                            private String media_asset_id;
                            private String media_asset_name;
                            private String web_ex_name;
                            private String category_id;
                            private String category_name;
                            private String category_type;
                            /**
                             * Text; compareTo orders it lexically.
                             */
                            private String begin_time;
                            private String ad_pos_id;
                            private String ad_pos_name;
                            private String app_package_name;
                            private String app_version;
                            /**
                             * Independent of app_version here, as on the item.
                             */
                            private String version_id;
                            private String app_id;
                            private String app_name;
                            private String search_range;
                            private String search_range_name;
                            private String star_id;
                            private String star_name;
                            private String label_id;
                            private String label_name;
                            private String binded_media_asset_id;
                            private String binded_category_id;
                            private String template_group_id;
                            private String template_group_name;
                            private String template_id;
                            private String template_name;
                            private String template_instance_id;
                            private String template_instance_name;
                            private String third_app_cp_id;
                            private String third_app_cp_name;
                            private String ui_plugin_id;
                            private String ui_plugin_name;
                            private String ui_plugin_package_url;
                            private String ui_plugin_bind_data_type;
                            /**
                             * Stored as text; null when unset.
                             */
                            private String online_state;
                            private String cp_id;
                            private String cp_name;
                            private String app_category_id;
                            private String app_category_name;
                            private String item_product_id;
                            private String item_product_name;
                            private String activity_id;
                            private String activity_name;
                            /**
                             * Directly after name comes bind_layout_data. The item-only fields
                             * that sit between them in ItemBean (watch_focus through action_type)
                             * have no counterpart here.
                             */
                            private String name;
                            private String bind_layout_data;
                            private String outside_url;
                            private String package_name;
                            private String ex_url;
                            private String third_app_first_cat_id;
                            private String third_app_second_cat_id;
                            private String third_app_package_name;
                            private String third_app_download_addr;
                            private String third_video_id;
                            private String third_special_id;
                            private String third_special_type;
                            private String terminal_system_action_name;
                            /**
                             * A String, like the item's own data field, and independent of it.
                             */
                            private String data;

                            /**
                             * Reads this holder's copy only; the item's video_type may differ.
                             */
                            public String getVideo_type() {
                                return video_type;
                            }

                            /**
                             * Changes only this holder; the item and the other two holders are
                             * unaffected.
                             */
                            public void setVideo_type(String video_type) {
                                this.video_type = video_type;
                            }

                            public String getVideo_index() {
                                return video_index;
                            }

                            public void setVideo_index(String video_index) {
                                this.video_index = video_index;
                            }

                            /**
                             * Returns null when unset; nothing falls back to the item's video_id.
                             */
                            public String getVideo_id() {
                                return video_id;
                            }

                            /**
                             * No uniqueness or format check is made.
                             */
                            public void setVideo_id(String video_id) {
                                this.video_id = video_id;
                            }

                            public String getVideo_name() {
                                return video_name;
                            }

                            public void setVideo_name(String video_name) {
                                this.video_name = video_name;
                            }

                            public String getVideo_series_id() {
                                return video_series_id;
                            }

                            public void setVideo_series_id(String video_series_id) {
                                this.video_series_id = video_series_id;
                            }

                            public String getVideo_import_id() {
                                return video_import_id;
                            }

                            public void setVideo_import_id(String video_import_id) {
                                this.video_import_id = video_import_id;
                            }

                            public String getVideo_media_id() {
                                return video_media_id;
                            }

                            public void setVideo_media_id(String video_media_id) {
                                this.video_media_id = video_media_id;
                            }

                            public String getUi_style() {
                                return ui_style;
                            }

                            public void setUi_style(String ui_style) {
                                this.ui_style = ui_style;
                            }

                            /**
                             * Returns text; the caller parses it.
                             */
                            public String getTime_len() {
                                return time_len;
                            }

                            public void setTime_len(String time_len) {
                                this.time_len = time_len;
                            }

                            public String getSpecial_id() {
                                return special_id;
                            }

                            public void setSpecial_id(String special_id) {
                                this.special_id = special_id;
                            }

                            public String getSpecial_name() {
                                return special_name;
                            }

                            public void setSpecial_name(String special_name) {
                                this.special_name = special_name;
                            }

                            public String getSpecial_type() {
                                return special_type;
                            }

                            public void setSpecial_type(String special_type) {
                                this.special_type = special_type;
                            }

                            public String getMedia_asset_id() {
                                return media_asset_id;
                            }

                            public void setMedia_asset_id(String media_asset_id) {
                                this.media_asset_id = media_asset_id;
                            }

                            public String getMedia_asset_name() {
                                return media_asset_name;
                            }

                            public void setMedia_asset_name(String media_asset_name) {
                                this.media_asset_name = media_asset_name;
                            }

                            public String getWeb_ex_name() {
                                return web_ex_name;
                            }

                            public void setWeb_ex_name(String web_ex_name) {
                                this.web_ex_name = web_ex_name;
                            }

                            public String getCategory_id() {
                                return category_id;
                            }

                            public void setCategory_id(String category_id) {
                                this.category_id = category_id;
                            }

                            public String getCategory_name() {
                                return category_name;
                            }

                            public void setCategory_name(String category_name) {
                                this.category_name = category_name;
                            }

                            public String getCategory_type() {
                                return category_type;
                            }

                            public void setCategory_type(String category_type) {
                                this.category_type = category_type;
                            }

                            /**
                             * Returns the raw text; lexical order applies if compared as a String.
                             */
                            public String getBegin_time() {
                                return begin_time;
                            }

                            public void setBegin_time(String begin_time) {
                                this.begin_time = begin_time;
                            }

                            public String getAd_pos_id() {
                                return ad_pos_id;
                            }

                            public void setAd_pos_id(String ad_pos_id) {
                                this.ad_pos_id = ad_pos_id;
                            }

                            public String getAd_pos_name() {
                                return ad_pos_name;
                            }

                            public void setAd_pos_name(String ad_pos_name) {
                                this.ad_pos_name = ad_pos_name;
                            }

                            public String getApp_package_name() {
                                return app_package_name;
                            }

                            public void setApp_package_name(String app_package_name) {
                                this.app_package_name = app_package_name;
                            }

                            public String getApp_version() {
                                return app_version;
                            }

                            public void setApp_version(String app_version) {
                                this.app_version = app_version;
                            }

                            public String getVersion_id() {
                                return version_id;
                            }

                            public void setVersion_id(String version_id) {
                                this.version_id = version_id;
                            }

                            public String getApp_id() {
                                return app_id;
                            }

                            public void setApp_id(String app_id) {
                                this.app_id = app_id;
                            }

                            public String getApp_name() {
                                return app_name;
                            }

                            public void setApp_name(String app_name) {
                                this.app_name = app_name;
                            }

                            public String getSearch_range() {
                                return search_range;
                            }

                            public void setSearch_range(String search_range) {
                                this.search_range = search_range;
                            }

                            public String getSearch_range_name() {
                                return search_range_name;
                            }

                            public void setSearch_range_name(String search_range_name) {
                                this.search_range_name = search_range_name;
                            }

                            public String getStar_id() {
                                return star_id;
                            }

                            public void setStar_id(String star_id) {
                                this.star_id = star_id;
                            }

                            public String getStar_name() {
                                return star_name;
                            }

                            public void setStar_name(String star_name) {
                                this.star_name = star_name;
                            }

                            public String getLabel_id() {
                                return label_id;
                            }

                            public void setLabel_id(String label_id) {
                                this.label_id = label_id;
                            }

                            public String getLabel_name() {
                                return label_name;
                            }

                            public void setLabel_name(String label_name) {
                                this.label_name = label_name;
                            }

                            public String getBinded_media_asset_id() {
                                return binded_media_asset_id;
                            }

                            public void setBinded_media_asset_id(String binded_media_asset_id) {
                                this.binded_media_asset_id = binded_media_asset_id;
                            }

                            public String getBinded_category_id() {
                                return binded_category_id;
                            }

                            public void setBinded_category_id(String binded_category_id) {
                                this.binded_category_id = binded_category_id;
                            }

                            public String getTemplate_group_id() {
                                return template_group_id;
                            }

                            public void setTemplate_group_id(String template_group_id) {
                                this.template_group_id = template_group_id;
                            }

                            public String getTemplate_group_name() {
                                return template_group_name;
                            }

                            public void setTemplate_group_name(String template_group_name) {
                                this.template_group_name = template_group_name;
                            }

                            public String getTemplate_id() {
                                return template_id;
                            }

                            public void setTemplate_id(String template_id) {
                                this.template_id = template_id;
                            }

                            public String getTemplate_name() {
                                return template_name;
                            }

                            public void setTemplate_name(String template_name) {
                                this.template_name = template_name;
                            }

                            public String getTemplate_instance_id() {
                                return template_instance_id;
                            }

                            public void setTemplate_instance_id(String template_instance_id) {
                                this.template_instance_id = template_instance_id;
                            }

                            public String getTemplate_instance_name() {
                                return template_instance_name;
                            }

                            public void setTemplate_instance_name(String template_instance_name) {
                                this.template_instance_name = template_instance_name;
                            }

                            public String getThird_app_cp_id() {
                                return third_app_cp_id;
                            }

                            public void setThird_app_cp_id(String third_app_cp_id) {
                                this.third_app_cp_id = third_app_cp_id;
                            }

                            public String getThird_app_cp_name() {
                                return third_app_cp_name;
                            }

                            public void setThird_app_cp_name(String third_app_cp_name) {
                                this.third_app_cp_name = third_app_cp_name;
                            }

                            public String getUi_plugin_id() {
                                return ui_plugin_id;
                            }

                            public void setUi_plugin_id(String ui_plugin_id) {
                                this.ui_plugin_id = ui_plugin_id;
                            }

                            public String getUi_plugin_name() {
                                return ui_plugin_name;
                            }

                            public void setUi_plugin_name(String ui_plugin_name) {
                                this.ui_plugin_name = ui_plugin_name;
                            }

                            public String getUi_plugin_package_url() {
                                return ui_plugin_package_url;
                            }

                            public void setUi_plugin_package_url(String ui_plugin_package_url) {
                                this.ui_plugin_package_url = ui_plugin_package_url;
                            }

                            public String getUi_plugin_bind_data_type() {
                                return ui_plugin_bind_data_type;
                            }

                            public void setUi_plugin_bind_data_type(String ui_plugin_bind_data_type) {
                                this.ui_plugin_bind_data_type = ui_plugin_bind_data_type;
                            }

                            /**
                             * Returns the holder's own value; no code here merges it with the
                             * item's online_state.
                             */
                            public String getOnline_state() {
                                return online_state;
                            }

                            public void setOnline_state(String online_state) {
                                this.online_state = online_state;
                            }

                            public String getCp_id() {
                                return cp_id;
                            }

                            public void setCp_id(String cp_id) {
                                this.cp_id = cp_id;
                            }

                            public String getCp_name() {
                                return cp_name;
                            }

                            public void setCp_name(String cp_name) {
                                this.cp_name = cp_name;
                            }

                            public String getApp_category_id() {
                                return app_category_id;
                            }

                            public void setApp_category_id(String app_category_id) {
                                this.app_category_id = app_category_id;
                            }

                            public String getApp_category_name() {
                                return app_category_name;
                            }

                            public void setApp_category_name(String app_category_name) {
                                this.app_category_name = app_category_name;
                            }

                            public String getItem_product_id() {
                                return item_product_id;
                            }

                            public void setItem_product_id(String item_product_id) {
                                this.item_product_id = item_product_id;
                            }

                            public String getItem_product_name() {
                                return item_product_name;
                            }

                            public void setItem_product_name(String item_product_name) {
                                this.item_product_name = item_product_name;
                            }

                            public String getActivity_id() {
                                return activity_id;
                            }

                            public void setActivity_id(String activity_id) {
                                this.activity_id = activity_id;
                            }

                            public String getActivity_name() {
                                return activity_name;
                            }

                            public void setActivity_name(String activity_name) {
                                this.activity_name = activity_name;
                            }

                            /**
                             * This holder's name, separate from the item's name and from every
                             * *_name field here.
                             */
                            public String getName() {
                                return name;
                            }

                            /**
                             * Writes only this holder's field.
                             */
                            public void setName(String name) {
                                this.name = name;
                            }

                            public String getBind_layout_data() {
                                return bind_layout_data;
                            }

                            public void setBind_layout_data(String bind_layout_data) {
                                this.bind_layout_data = bind_layout_data;
                            }

                            public String getOutside_url() {
                                return outside_url;
                            }

                            public void setOutside_url(String outside_url) {
                                this.outside_url = outside_url;
                            }

                            public String getPackage_name() {
                                return package_name;
                            }

                            public void setPackage_name(String package_name) {
                                this.package_name = package_name;
                            }

                            public String getEx_url() {
                                return ex_url;
                            }

                            public void setEx_url(String ex_url) {
                                this.ex_url = ex_url;
                            }

                            public String getThird_app_first_cat_id() {
                                return third_app_first_cat_id;
                            }

                            public void setThird_app_first_cat_id(String third_app_first_cat_id) {
                                this.third_app_first_cat_id = third_app_first_cat_id;
                            }

                            public String getThird_app_second_cat_id() {
                                return third_app_second_cat_id;
                            }

                            public void setThird_app_second_cat_id(String third_app_second_cat_id) {
                                this.third_app_second_cat_id = third_app_second_cat_id;
                            }

                            public String getThird_app_package_name() {
                                return third_app_package_name;
                            }

                            public void setThird_app_package_name(String third_app_package_name) {
                                this.third_app_package_name = third_app_package_name;
                            }

                            public String getThird_app_download_addr() {
                                return third_app_download_addr;
                            }

                            public void setThird_app_download_addr(String third_app_download_addr) {
                                this.third_app_download_addr = third_app_download_addr;
                            }

                            public String getThird_video_id() {
                                return third_video_id;
                            }

                            public void setThird_video_id(String third_video_id) {
                                this.third_video_id = third_video_id;
                            }

                            public String getThird_special_id() {
                                return third_special_id;
                            }

                            public void setThird_special_id(String third_special_id) {
                                this.third_special_id = third_special_id;
                            }

                            public String getThird_special_type() {
                                return third_special_type;
                            }

                            public void setThird_special_type(String third_special_type) {
                                this.third_special_type = third_special_type;
                            }

                            public String getTerminal_system_action_name() {
                                return terminal_system_action_name;
                            }

                            public void setTerminal_system_action_name(String terminal_system_action_name) {
                                this.terminal_system_action_name = terminal_system_action_name;
                            }

                            /**
                             * Returns the holder-level string; the item's data is read from the
                             * item.
                             */
                            public String getData() {
                                return data;
                            }

                            /**
                             * Stores as given; the value is not checked against the item's data.
                             */
                            public void setData(String data) {
                                this.data = data;
                            }
                        }

                        /**
                         * Same fields as ActionTypeFocusBean but a distinct type, so the two
                         * cannot be assigned to each other. Moving values between them means
                         * calling each getter and the matching setter.
                         */
                        public static class ActionTypeSelectedBean {
                            /**
                             * Independent of the item's video_type and of the focus holder's.
                             */
                            private String video_type;
                            private String video_index;
                            private String video_id;
                            private String video_name;
                            private String video_series_id;
                            private String video_import_id;
                            private String video_media_id;
                            private String ui_style;
                            /**
                             * Text, as in the other holders.
                             */
                            private String time_len;
                            private String special_id;
                            private String special_name;
                            private String special_type;
                            private String media_asset_id;
                            private String media_asset_name;
                            private String web_ex_name;
                            private String category_id;
                            private String category_name;
                            private String category_type;
                            /**
                             * Text; compared lexically if compared as a String.
                             */
                            private String begin_time;
                            private String ad_pos_id;
                            private String ad_pos_name;
                            private String app_package_name;
                            private String app_version;
                            private String version_id;
                            private String app_id;
                            private String app_name;
                            private String search_range;
                            private String search_range_name;
                            private String star_id;
                            private String star_name;
                            private String label_id;
                            private String label_name;
                            private String binded_media_asset_id;
                            private String binded_category_id;
                            private String template_group_id;
                            private String template_group_name;
                            private String template_id;
                            private String template_name;
                            private String template_instance_id;
                            private String template_instance_name;
                            private String third_app_cp_id;
                            private String third_app_cp_name;
                            private String ui_plugin_id;
                            private String ui_plugin_name;
                            private String ui_plugin_package_url;
                            private String ui_plugin_bind_data_type;
                            private String online_state;
                            private String cp_id;
                            private String cp_name;
                            private String app_category_id;
                            private String app_category_name;
                            private String item_product_id;
                            private String item_product_name;
                            private String activity_id;
                            private String activity_name;
                            /**
                             * As in the focus holder, bind_layout_data follows directly and the
                             * item-only fields are absent.
                             */
                            private String name;
                            private String bind_layout_data;
                            private String outside_url;
                            private String package_name;
                            private String ex_url;
                            private String third_app_first_cat_id;
                            private String third_app_second_cat_id;
                            private String third_app_package_name;
                            private String third_app_download_addr;
                            private String third_video_id;
                            private String third_special_id;
                            private String third_special_type;
                            private String terminal_system_action_name;
                            /**
                             * A plain String, independent of every other data field in the file.
                             */
                            private String data;

                            /**
                             * Reads only the selected holder's copy.
                             */
                            public String getVideo_type() {
                                return video_type;
                            }

                            /**
                             * Leaves the item and the focus and loading holders unchanged.
                             */
                            public void setVideo_type(String video_type) {
                                this.video_type = video_type;
                            }

                            public String getVideo_index() {
                                return video_index;
                            }

                            public void setVideo_index(String video_index) {
                                this.video_index = video_index;
                            }

                            /**
                             * Null until set; no fallback to other holders.
                             */
                            public String getVideo_id() {
                                return video_id;
                            }

                            public void setVideo_id(String video_id) {
                                this.video_id = video_id;
                            }

                            public String getVideo_name() {
                                return video_name;
                            }

                            public void setVideo_name(String video_name) {
                                this.video_name = video_name;
                            }

                            public String getVideo_series_id() {
                                return video_series_id;
                            }

                            public void setVideo_series_id(String video_series_id) {
                                this.video_series_id = video_series_id;
                            }

                            public String getVideo_import_id() {
                                return video_import_id;
                            }

                            public void setVideo_import_id(String video_import_id) {
                                this.video_import_id = video_import_id;
                            }

                            public String getVideo_media_id() {
                                return video_media_id;
                            }

                            public void setVideo_media_id(String video_media_id) {
                                this.video_media_id = video_media_id;
                            }

                            public String getUi_style() {
                                return ui_style;
                            }

                            public void setUi_style(String ui_style) {
                                this.ui_style = ui_style;
                            }

                            /**
                             * Returns text that the caller must parse for arithmetic.
                             */
                            public String getTime_len() {
                                return time_len;
                            }

                            public void setTime_len(String time_len) {
                                this.time_len = time_len;
                            }

                            public String getSpecial_id() {
                                return special_id;
                            }

                            public void setSpecial_id(String special_id) {
                                this.special_id = special_id;
                            }

                            public String getSpecial_name() {
                                return special_name;
                            }

                            public void setSpecial_name(String special_name) {
                                this.special_name = special_name;
                            }

                            public String getSpecial_type() {
                                return special_type;
                            }

                            public void setSpecial_type(String special_type) {
                                this.special_type = special_type;
                            }

                            public String getMedia_asset_id() {
                                return media_asset_id;
                            }

                            public void setMedia_asset_id(String media_asset_id) {
                                this.media_asset_id = media_asset_id;
                            }

                            public String getMedia_asset_name() {
                                return media_asset_name;
                            }

                            public void setMedia_asset_name(String media_asset_name) {
                                this.media_asset_name = media_asset_name;
                            }

                            public String getWeb_ex_name() {
                                return web_ex_name;
                            }

                            public void setWeb_ex_name(String web_ex_name) {
                                this.web_ex_name = web_ex_name;
                            }

                            public String getCategory_id() {
                                return category_id;
                            }

                            public void setCategory_id(String category_id) {
                                this.category_id = category_id;
                            }

                            public String getCategory_name() {
                                return category_name;
                            }

                            public void setCategory_name(String category_name) {
                                this.category_name = category_name;
                            }

                            public String getCategory_type() {
                                return category_type;
                            }

                            public void setCategory_type(String category_type) {
                                this.category_type = category_type;
                            }

                            /**
                             * Raw text; ordering it with compareTo is lexical.
                             */
                            public String getBegin_time() {
                                return begin_time;
                            }

                            public void setBegin_time(String begin_time) {
                                this.begin_time = begin_time;
                            }

                            public String getAd_pos_id() {
                                return ad_pos_id;
                            }

                            public void setAd_pos_id(String ad_pos_id) {
                                this.ad_pos_id = ad_pos_id;
                            }

                            public String getAd_pos_name() {
                                return ad_pos_name;
                            }

                            public void setAd_pos_name(String ad_pos_name) {
                                this.ad_pos_name = ad_pos_name;
                            }

                            public String getApp_package_name() {
                                return app_package_name;
                            }

                            public void setApp_package_name(String app_package_name) {
                                this.app_package_name = app_package_name;
                            }

                            public String getApp_version() {
                                return app_version;
                            }

                            public void setApp_version(String app_version) {
                                this.app_version = app_version;
                            }

                            public String getVersion_id() {
                                return version_id;
                            }

                            public void setVersion_id(String version_id) {
                                this.version_id = version_id;
                            }

                            public String getApp_id() {
                                return app_id;
                            }

                            public void setApp_id(String app_id) {
                                this.app_id = app_id;
                            }

                            public String getApp_name() {
                                return app_name;
                            }

                            public void setApp_name(String app_name) {
                                this.app_name = app_name;
                            }

                            public String getSearch_range() {
                                return search_range;
                            }

                            public void setSearch_range(String search_range) {
                                this.search_range = search_range;
                            }

                            public String getSearch_range_name() {
                                return search_range_name;
                            }

                            public void setSearch_range_name(String search_range_name) {
                                this.search_range_name = search_range_name;
                            }

                            public String getStar_id() {
                                return star_id;
                            }

                            public void setStar_id(String star_id) {
                                this.star_id = star_id;
                            }

                            public String getStar_name() {
                                return star_name;
                            }

                            public void setStar_name(String star_name) {
                                this.star_name = star_name;
                            }

                            public String getLabel_id() {
                                return label_id;
                            }

                            public void setLabel_id(String label_id) {
                                this.label_id = label_id;
                            }

                            public String getLabel_name() {
                                return label_name;
                            }

                            public void setLabel_name(String label_name) {
                                this.label_name = label_name;
                            }

                            public String getBinded_media_asset_id() {
                                return binded_media_asset_id;
                            }

                            public void setBinded_media_asset_id(String binded_media_asset_id) {
                                this.binded_media_asset_id = binded_media_asset_id;
                            }

                            public String getBinded_category_id() {
                                return binded_category_id;
                            }

                            public void setBinded_category_id(String binded_category_id) {
                                this.binded_category_id = binded_category_id;
                            }

                            public String getTemplate_group_id() {
                                return template_group_id;
                            }

                            public void setTemplate_group_id(String template_group_id) {
                                this.template_group_id = template_group_id;
                            }

                            public String getTemplate_group_name() {
                                return template_group_name;
                            }

                            public void setTemplate_group_name(String template_group_name) {
                                this.template_group_name = template_group_name;
                            }

                            public String getTemplate_id() {
                                return template_id;
                            }

                            public void setTemplate_id(String template_id) {
                                this.template_id = template_id;
                            }

                            public String getTemplate_name() {
                                return template_name;
                            }

                            public void setTemplate_name(String template_name) {
                                this.template_name = template_name;
                            }

                            public String getTemplate_instance_id() {
                                return template_instance_id;
                            }

                            public void setTemplate_instance_id(String template_instance_id) {
                                this.template_instance_id = template_instance_id;
                            }

                            public String getTemplate_instance_name() {
                                return template_instance_name;
                            }

                            public void setTemplate_instance_name(String template_instance_name) {
                                this.template_instance_name = template_instance_name;
                            }

                            public String getThird_app_cp_id() {
                                return third_app_cp_id;
                            }

                            public void setThird_app_cp_id(String third_app_cp_id) {
                                this.third_app_cp_id = third_app_cp_id;
                            }

                            public String getThird_app_cp_name() {
                                return third_app_cp_name;
                            }

                            public void setThird_app_cp_name(String third_app_cp_name) {
                                this.third_app_cp_name = third_app_cp_name;
                            }

                            public String getUi_plugin_id() {
                                return ui_plugin_id;
                            }

                            public void setUi_plugin_id(String ui_plugin_id) {
                                this.ui_plugin_id = ui_plugin_id;
                            }

                            public String getUi_plugin_name() {
                                return ui_plugin_name;
                            }

                            public void setUi_plugin_name(String ui_plugin_name) {
                                this.ui_plugin_name = ui_plugin_name;
                            }

                            public String getUi_plugin_package_url() {
                                return ui_plugin_package_url;
                            }

                            public void setUi_plugin_package_url(String ui_plugin_package_url) {
                                this.ui_plugin_package_url = ui_plugin_package_url;
                            }

                            public String getUi_plugin_bind_data_type() {
                                return ui_plugin_bind_data_type;
                            }

                            public void setUi_plugin_bind_data_type(String ui_plugin_bind_data_type) {
                                this.ui_plugin_bind_data_type = ui_plugin_bind_data_type;
                            }

                            /**
                             * Returns text; compare with equals, constant first, to stay
                             * null-safe.
                             */
                            public String getOnline_state() {
                                return online_state;
                            }

                            public void setOnline_state(String online_state) {
                                this.online_state = online_state;
                            }

                            public String getCp_id() {
                                return cp_id;
                            }

                            public void setCp_id(String cp_id) {
                                this.cp_id = cp_id;
                            }

                            public String getCp_name() {
                                return cp_name;
                            }

                            public void setCp_name(String cp_name) {
                                this.cp_name = cp_name;
                            }

                            public String getApp_category_id() {
                                return app_category_id;
                            }

                            public void setApp_category_id(String app_category_id) {
                                this.app_category_id = app_category_id;
                            }

                            public String getApp_category_name() {
                                return app_category_name;
                            }

                            public void setApp_category_name(String app_category_name) {
                                this.app_category_name = app_category_name;
                            }

                            public String getItem_product_id() {
                                return item_product_id;
                            }

                            public void setItem_product_id(String item_product_id) {
                                this.item_product_id = item_product_id;
                            }

                            public String getItem_product_name() {
                                return item_product_name;
                            }

                            public void setItem_product_name(String item_product_name) {
                                this.item_product_name = item_product_name;
                            }

                            public String getActivity_id() {
                                return activity_id;
                            }

                            public void setActivity_id(String activity_id) {
                                this.activity_id = activity_id;
                            }

                            public String getActivity_name() {
                                return activity_name;
                            }

                            public void setActivity_name(String activity_name) {
                                this.activity_name = activity_name;
                            }

                            /**
                             * This holder's own name field.
                             */
                            public String getName() {
                                return name;
                            }

                            public void setName(String name) {
                                this.name = name;
                            }

                            public String getBind_layout_data() {
                                return bind_layout_data;
                            }

                            public void setBind_layout_data(String bind_layout_data) {
                                this.bind_layout_data = bind_layout_data;
                            }

                            public String getOutside_url() {
                                return outside_url;
                            }

                            public void setOutside_url(String outside_url) {
                                this.outside_url = outside_url;
                            }

                            public String getPackage_name() {
                                return package_name;
                            }

                            public void setPackage_name(String package_name) {
                                this.package_name = package_name;
                            }

                            public String getEx_url() {
                                return ex_url;
                            }

                            public void setEx_url(String ex_url) {
                                this.ex_url = ex_url;
                            }

                            public String getThird_app_first_cat_id() {
                                return third_app_first_cat_id;
                            }

                            public void setThird_app_first_cat_id(String third_app_first_cat_id) {
                                this.third_app_first_cat_id = third_app_first_cat_id;
                            }

                            public String getThird_app_second_cat_id() {
                                return third_app_second_cat_id;
                            }

                            public void setThird_app_second_cat_id(String third_app_second_cat_id) {
                                this.third_app_second_cat_id = third_app_second_cat_id;
                            }

                            public String getThird_app_package_name() {
                                return third_app_package_name;
                            }

                            public void setThird_app_package_name(String third_app_package_name) {
                                this.third_app_package_name = third_app_package_name;
                            }

                            public String getThird_app_download_addr() {
                                return third_app_download_addr;
                            }

                            public void setThird_app_download_addr(String third_app_download_addr) {
                                this.third_app_download_addr = third_app_download_addr;
                            }

                            public String getThird_video_id() {
                                return third_video_id;
                            }

                            public void setThird_video_id(String third_video_id) {
                                this.third_video_id = third_video_id;
                            }

                            public String getThird_special_id() {
                                return third_special_id;
                            }

                            public void setThird_special_id(String third_special_id) {
                                this.third_special_id = third_special_id;
                            }

                            public String getThird_special_type() {
                                return third_special_type;
                            }

                            public void setThird_special_type(String third_special_type) {
                                this.third_special_type = third_special_type;
                            }

                            public String getTerminal_system_action_name() {
                                return terminal_system_action_name;
                            }

                            public void setTerminal_system_action_name(String terminal_system_action_name) {
                                this.terminal_system_action_name = terminal_system_action_name;
                            }

                            /**
                             * Returns this holder's string, which may differ from the item's data.
                             */
                            public String getData() {
                                return data;
                            }

                            /**
                             * Stores as given, with no link to any other holder.
                             */
                            public void setData(String data) {
                                this.data = data;
                            }
                        }

                        /**
                         * The third holder with the same layout as the focus and selected holders
                         * and, like them, its own separate type, so the three slots cannot be
                         * swapped without copying field by field.
                         */
                        public static class ActionTypeLoadingBean {
                            /**
                             * Independent of the same-named field on the item and on the other two
                             * holders.
                             */
                            private String video_type;
                            private String video_index;
                            private String video_id;
                            private String video_name;
                            private String video_series_id;
                            private String video_import_id;
                            private String video_media_id;
                            private String ui_style;
                            /**
                             * Text; parse before any arithmetic.
                             */
                            private String time_len;
                            private String special_id;
                            private String special_name;
                            private String special_type;
                            private String media_asset_id;
                            private String media_asset_name;
                            private String web_ex_name;
                            private String category_id;
                            private String category_name;
                            private String category_type;
                            /**
                             * Text; compareTo orders it lexically.
                             */
                            private String begin_time;
                            private String ad_pos_id;
                            private String ad_pos_name;
                            private String app_package_name;
                            private String app_version;
                            private String version_id;
                            private String app_id;
                            private String app_name;
                            private String search_range;
                            private String search_range_name;
                            private String star_id;
                            private String star_name;
                            private String label_id;
                            private String label_name;
                            private String binded_media_asset_id;
                            private String binded_category_id;
                            private String template_group_id;
                            private String template_group_name;
                            private String template_id;
                            private String template_name;
                            private String template_instance_id;
                            private String template_instance_name;
                            private String third_app_cp_id;
                            private String third_app_cp_name;
                            private String ui_plugin_id;
                            private String ui_plugin_name;
                            private String ui_plugin_package_url;
                            private String ui_plugin_bind_data_type;
                            private String online_state;
                            private String cp_id;
                            private String cp_name;
                            private String app_category_id;
                            private String app_category_name;
                            private String item_product_id;
                            private String item_product_name;
                            private String activity_id;
                            private String activity_name;
                            /**
                             * Followed by bind_layout_data, as in the other two holders, with no
                             * item-only fields between them.
                             */
                            private String name;
                            private String bind_layout_data;
                            private String outside_url;
                            private String package_name;
                            private String ex_url;
                            private String third_app_first_cat_id;
                            private String third_app_second_cat_id;
                            private String third_app_package_name;
                            private String third_app_download_addr;
                            private String third_video_id;
                            private String third_special_id;
                            private String third_special_type;
                            private String terminal_system_action_name;
                            /**
                             * The holder's own String data field.
                             */
                            private String data;

                            /**
                             * Reads only the loading holder's value.
                             */
                            public String getVideo_type() {
                                return video_type;
                            }

                            /**
                             * Changes only this holder.
                             */
                            public void setVideo_type(String video_type) {
                                this.video_type = video_type;
                            }

                            public String getVideo_index() {
                                return video_index;
                            }

                            public void setVideo_index(String video_index) {
                                this.video_index = video_index;
                            }

                            /**
                             * Null until set; no default is supplied.
                             */
                            public String getVideo_id() {
                                return video_id;
                            }

                            public void setVideo_id(String video_id) {
                                this.video_id = video_id;
                            }

                            public String getVideo_name() {
                                return video_name;
                            }

                            public void setVideo_name(String video_name) {
                                this.video_name = video_name;
                            }

                            public String getVideo_series_id() {
                                return video_series_id;
                            }

                            public void setVideo_series_id(String video_series_id) {
                                this.video_series_id = video_series_id;
                            }

                            public String getVideo_import_id() {
                                return video_import_id;
                            }

                            public void setVideo_import_id(String video_import_id) {
                                this.video_import_id = video_import_id;
                            }

                            public String getVideo_media_id() {
                                return video_media_id;
                            }

                            public void setVideo_media_id(String video_media_id) {
                                this.video_media_id = video_media_id;
                            }

                            public String getUi_style() {
                                return ui_style;
                            }

                            public void setUi_style(String ui_style) {
                                this.ui_style = ui_style;
                            }

                            /**
                             * Returns text; the caller parses it.
                             */
                            public String getTime_len() {
                                return time_len;
                            }

                            public void setTime_len(String time_len) {
                                this.time_len = time_len;
                            }

                            public String getSpecial_id() {
                                return special_id;
                            }

                            public void setSpecial_id(String special_id) {
                                this.special_id = special_id;
                            }

                            public String getSpecial_name() {
                                return special_name;
                            }

                            public void setSpecial_name(String special_name) {
                                this.special_name = special_name;
                            }

                            public String getSpecial_type() {
                                return special_type;
                            }

                            public void setSpecial_type(String special_type) {
                                this.special_type = special_type;
                            }

                            public String getMedia_asset_id() {
                                return media_asset_id;
                            }

                            public void setMedia_asset_id(String media_asset_id) {
                                this.media_asset_id = media_asset_id;
                            }

                            public String getMedia_asset_name() {
                                return media_asset_name;
                            }

                            public void setMedia_asset_name(String media_asset_name) {
                                this.media_asset_name = media_asset_name;
                            }

                            public String getWeb_ex_name() {
                                return web_ex_name;
                            }

                            public void setWeb_ex_name(String web_ex_name) {
                                this.web_ex_name = web_ex_name;
                            }

                            public String getCategory_id() {
                                return category_id;
                            }

                            public void setCategory_id(String category_id) {
                                this.category_id = category_id;
                            }

                            public String getCategory_name() {
                                return category_name;
                            }

                            public void setCategory_name(String category_name) {
                                this.category_name = category_name;
                            }

                            public String getCategory_type() {
                                return category_type;
                            }

                            public void setCategory_type(String category_type) {
                                this.category_type = category_type;
                            }

                            /**
                             * Raw text; compared lexically if compared as a String.
                             */
                            public String getBegin_time() {
                                return begin_time;
                            }

                            public void setBegin_time(String begin_time) {
                                this.begin_time = begin_time;
                            }

                            public String getAd_pos_id() {
                                return ad_pos_id;
                            }

                            public void setAd_pos_id(String ad_pos_id) {
                                this.ad_pos_id = ad_pos_id;
                            }

                            public String getAd_pos_name() {
                                return ad_pos_name;
                            }

                            public void setAd_pos_name(String ad_pos_name) {
                                this.ad_pos_name = ad_pos_name;
                            }

                            public String getApp_package_name() {
                                return app_package_name;
                            }

                            public void setApp_package_name(String app_package_name) {
                                this.app_package_name = app_package_name;
                            }

                            public String getApp_version() {
                                return app_version;
                            }

                            public void setApp_version(String app_version) {
                                this.app_version = app_version;
                            }

                            public String getVersion_id() {
                                return version_id;
                            }

                            public void setVersion_id(String version_id) {
                                this.version_id = version_id;
                            }

                            public String getApp_id() {
                                return app_id;
                            }

                            public void setApp_id(String app_id) {
                                this.app_id = app_id;
                            }

                            public String getApp_name() {
                                return app_name;
                            }

                            public void setApp_name(String app_name) {
                                this.app_name = app_name;
                            }

                            public String getSearch_range() {
                                return search_range;
                            }

                            public void setSearch_range(String search_range) {
                                this.search_range = search_range;
                            }

                            public String getSearch_range_name() {
                                return search_range_name;
                            }

                            public void setSearch_range_name(String search_range_name) {
                                this.search_range_name = search_range_name;
                            }

                            public String getStar_id() {
                                return star_id;
                            }

                            public void setStar_id(String star_id) {
                                this.star_id = star_id;
                            }

                            public String getStar_name() {
                                return star_name;
                            }

                            public void setStar_name(String star_name) {
                                this.star_name = star_name;
                            }

                            public String getLabel_id() {
                                return label_id;
                            }

                            public void setLabel_id(String label_id) {
                                this.label_id = label_id;
                            }

                            public String getLabel_name() {
                                return label_name;
                            }

                            public void setLabel_name(String label_name) {
                                this.label_name = label_name;
                            }

                            public String getBinded_media_asset_id() {
                                return binded_media_asset_id;
                            }

                            public void setBinded_media_asset_id(String binded_media_asset_id) {
                                this.binded_media_asset_id = binded_media_asset_id;
                            }

                            public String getBinded_category_id() {
                                return binded_category_id;
                            }

                            public void setBinded_category_id(String binded_category_id) {
                                this.binded_category_id = binded_category_id;
                            }

                            public String getTemplate_group_id() {
                                return template_group_id;
                            }

                            public void setTemplate_group_id(String template_group_id) {
                                this.template_group_id = template_group_id;
                            }

                            public String getTemplate_group_name() {
                                return template_group_name;
                            }

                            public void setTemplate_group_name(String template_group_name) {
                                this.template_group_name = template_group_name;
                            }

                            public String getTemplate_id() {
                                return template_id;
                            }

                            public void setTemplate_id(String template_id) {
                                this.template_id = template_id;
                            }

                            public String getTemplate_name() {
                                return template_name;
                            }

                            public void setTemplate_name(String template_name) {
                                this.template_name = template_name;
                            }

                            public String getTemplate_instance_id() {
                                return template_instance_id;
                            }

                            public void setTemplate_instance_id(String template_instance_id) {
                                this.template_instance_id = template_instance_id;
                            }

                            public String getTemplate_instance_name() {
                                return template_instance_name;
                            }

                            public void setTemplate_instance_name(String template_instance_name) {
                                this.template_instance_name = template_instance_name;
                            }

                            public String getThird_app_cp_id() {
                                return third_app_cp_id;
                            }

                            public void setThird_app_cp_id(String third_app_cp_id) {
                                this.third_app_cp_id = third_app_cp_id;
                            }

                            public String getThird_app_cp_name() {
                                return third_app_cp_name;
                            }

                            public void setThird_app_cp_name(String third_app_cp_name) {
                                this.third_app_cp_name = third_app_cp_name;
                            }

                            public String getUi_plugin_id() {
                                return ui_plugin_id;
                            }

                            public void setUi_plugin_id(String ui_plugin_id) {
                                this.ui_plugin_id = ui_plugin_id;
                            }

                            public String getUi_plugin_name() {
                                return ui_plugin_name;
                            }

                            public void setUi_plugin_name(String ui_plugin_name) {
                                this.ui_plugin_name = ui_plugin_name;
                            }

                            public String getUi_plugin_package_url() {
                                return ui_plugin_package_url;
                            }

                            public void setUi_plugin_package_url(String ui_plugin_package_url) {
                                this.ui_plugin_package_url = ui_plugin_package_url;
                            }

                            public String getUi_plugin_bind_data_type() {
                                return ui_plugin_bind_data_type;
                            }

                            public void setUi_plugin_bind_data_type(String ui_plugin_bind_data_type) {
                                this.ui_plugin_bind_data_type = ui_plugin_bind_data_type;
                            }

                            /**
                             * Returns text that may be null; test it with a constant-first equals.
                             */
                            public String getOnline_state() {
                                return online_state;
                            }

                            public void setOnline_state(String online_state) {
                                this.online_state = online_state;
                            }

                            public String getCp_id() {
                                return cp_id;
                            }

                            public void setCp_id(String cp_id) {
                                this.cp_id = cp_id;
                            }

                            public String getCp_name() {
                                return cp_name;
                            }

                            public void setCp_name(String cp_name) {
                                this.cp_name = cp_name;
                            }

                            public String getApp_category_id() {
                                return app_category_id;
                            }

                            public void setApp_category_id(String app_category_id) {
                                this.app_category_id = app_category_id;
                            }

                            public String getApp_category_name() {
                                return app_category_name;
                            }

                            public void setApp_category_name(String app_category_name) {
                                this.app_category_name = app_category_name;
                            }

                            public String getItem_product_id() {
                                return item_product_id;
                            }

                            public void setItem_product_id(String item_product_id) {
                                this.item_product_id = item_product_id;
                            }

                            public String getItem_product_name() {
                                return item_product_name;
                            }

                            public void setItem_product_name(String item_product_name) {
                                this.item_product_name = item_product_name;
                            }

                            public String getActivity_id() {
                                return activity_id;
                            }

                            public void setActivity_id(String activity_id) {
                                this.activity_id = activity_id;
                            }

                            public String getActivity_name() {
                                return activity_name;
                            }

                            public void setActivity_name(String activity_name) {
                                this.activity_name = activity_name;
                            }

                            /**
                             * This holder's own name, separate from the item's.
                             */
                            public String getName() {
                                return name;
                            }

                            public void setName(String name) {
                                this.name = name;
                            }

                            public String getBind_layout_data() {
                                return bind_layout_data;
                            }

                            public void setBind_layout_data(String bind_layout_data) {
                                this.bind_layout_data = bind_layout_data;
                            }

                            public String getOutside_url() {
                                return outside_url;
                            }

                            public void setOutside_url(String outside_url) {
                                this.outside_url = outside_url;
                            }

                            public String getPackage_name() {
                                return package_name;
                            }

                            public void setPackage_name(String package_name) {
                                this.package_name = package_name;
                            }

                            public String getEx_url() {
                                return ex_url;
                            }

                            public void setEx_url(String ex_url) {
                                this.ex_url = ex_url;
                            }

                            public String getThird_app_first_cat_id() {
                                return third_app_first_cat_id;
                            }

                            public void setThird_app_first_cat_id(String third_app_first_cat_id) {
                                this.third_app_first_cat_id = third_app_first_cat_id;
                            }

                            public String getThird_app_second_cat_id() {
                                return third_app_second_cat_id;
                            }

                            public void setThird_app_second_cat_id(String third_app_second_cat_id) {
                                this.third_app_second_cat_id = third_app_second_cat_id;
                            }

                            public String getThird_app_package_name() {
                                return third_app_package_name;
                            }

                            public void setThird_app_package_name(String third_app_package_name) {
                                this.third_app_package_name = third_app_package_name;
                            }

                            public String getThird_app_download_addr() {
                                return third_app_download_addr;
                            }

                            public void setThird_app_download_addr(String third_app_download_addr) {
                                this.third_app_download_addr = third_app_download_addr;
                            }

                            public String getThird_video_id() {
                                return third_video_id;
                            }

                            public void setThird_video_id(String third_video_id) {
                                this.third_video_id = third_video_id;
                            }

                            public String getThird_special_id() {
                                return third_special_id;
                            }

                            public void setThird_special_id(String third_special_id) {
                                this.third_special_id = third_special_id;
                            }

                            public String getThird_special_type() {
                                return third_special_type;
                            }

                            public void setThird_special_type(String third_special_type) {
                                this.third_special_type = third_special_type;
                            }

                            public String getTerminal_system_action_name() {
                                return terminal_system_action_name;
                            }

                            public void setTerminal_system_action_name(String terminal_system_action_name) {
                                this.terminal_system_action_name = terminal_system_action_name;
                            }

                            /**
                             * Returns the loading holder's string, independent of the item's data
                             * and the other holders.
                             */
                            public String getData() {
                                return data;
                            }

                            /**
                             * Stores the value as given; nothing here propagates it to the item or
                             * to the sibling holders.
                             */
                            public void setData(String data) {
                                this.data = data;
                            }
                        }
                    }
                }
            }
        }
    }
}
