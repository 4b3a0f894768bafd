/*
 * Three-level menu tree: a top group with classify, icon, image and name holds a members list of
 * ModuleListBeanX entries, and each of those holds a members list of ModuleListBean leaf entries.
 * At both list levels, getMembers and getModuleList share one field, so data set through either
 * name is read back through the other. The leaf class maps getKey and getName onto menu_key and
 * show_name.
 */
package com.pingan.smartcity.iyixing.model.main.city;

import java.io.Serializable;
import java.util.List;

public class ALLMoudleInfo implements Serializable{

    public String classify;
    public String icon;
    public String image;
    public String name;
    public List<ModuleListBeanX> members;

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ModuleListBeanX> getMembers() {
        return members;
    }

    public void setMembers(List<ModuleListBeanX> members) {
    	this.members = members;
    }

    /**
     * Alias of getMembers: returns the same members list, so a caller using the moduleList name
     * sees whatever setMembers stored.
     */
    public List<ModuleListBeanX> getModuleList() {
        return members;
    }

    public void setModuleList(List<ModuleListBeanX> members) {
    	this.members = members;
    }

    public static class ModuleListBeanX {
        /**
         * menu_key ： 模块key
         * show_name： 功能展示名称
         */

        public String classify;
        public String icon;
        public String image;
        public String name;
        public List<ModuleListBean> members;
        public List<ModuleListBean> moduleList;
        
        public String getClassify() {
            return classify;
        }

        public void setClassify(String classify) {
            this.classify = classify;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ModuleListBean> getMembers() {
            return members;
        }

        public void setMembers(List<ModuleListBean> members) {
        	this.members = members;
        }

        /**
         * Returns members rather than the moduleList field, and setModuleList also writes members,
         * so moduleList only holds what is assigned to it directly.
         */
        public List<ModuleListBean> getModuleList() {
            return members;
        }

        public void setModuleList(List<ModuleListBean> members) {
        	this.members = members;
        }

        public static class ModuleListBean {
            /**
             * menu_key ： 模块key
             * show_name： 功能展示名称
             */

            public String key;
            public String menu_key;
            public String name;
            public String show_name;

            /**
             * getKey and setKey read and write menu_key, not key; for example setKey("a") leaves
             * key unchanged and getKey() then returns "a".
             */
            public String getKey() {
                return menu_key;
            }

            public void setKey(String menu_key) {
                this.menu_key = menu_key;
            }

            /**
             * getName and setName work on show_name, so the name field is reached only by direct
             * field access.
             */
            public String getName() {
                return show_name;
            }

            public void setName(String show_name) {
                this.show_name = show_name;
            }
        }
    }
}
