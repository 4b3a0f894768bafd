/*
 * Holds a nested, read-write tree of plain data objects with no logic of its own. Five top-level
 * fields carry lists of inner-class records, and every getter and setter reads or writes the
 * matching public field directly, so both routes see the same value. The inner records nest to
 * different depths, from flat key/name pairs to the three-level MoreTemp chain and the CityTemp
 * holder of marker objects. The navigation accessors are the one pair with no backing field. No
 * validation, copying or null handling happens anywhere, so a list passed to a setter stays shared
 * with the caller.
 */
package com.pingan.smartcity.iyixing.model.main.city;

import app.city.adapter.SerializableMarker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TempBean {

    /**
     * Two levels of nesting: the outer list holds groups, and each group is its own list of Myhome
     * entries, so callers index twice. For example, myhome.get(0).get(2) is the third entry of the
     * first group.
     */
    public List<List<Myhome>> myhome;
    /**
     * Reuses the key/name record type nested in City rather than a type of its own. Naming it as
     * City.LT works for the type, but creating an LT needs a City instance, which in turn needs a
     * TempBean, because none of these inner classes is static.
     */
    public List<City.LT> personalcenter;
    public CityTemp citytemp;
    public List<MoreTemp> moretemp;
    public List<Centralarea> centralarea;

    public List<Centralarea> getCentralarea() {
        return centralarea;
    }

    public List<List<Myhome>> getMyhome() {
        return myhome;
    }

    public List<City.LT> getPersonalcenter() {
        return personalcenter;
    }

    /**
     * Not backed by any field: each call builds and returns a fresh empty list, so adding to the
     * result changes nothing here, and a second call returns an empty list again.
     */
    public List<City.LT> getNavigation() {
        return new ArrayList<>();
    }

    public CityTemp getCitytemp() {
        return citytemp;
    }

    public List<MoreTemp> getMoretemp() {
        return moretemp;
    }

    public void setMyhome(List<List<Myhome>> myhome) {
        this.myhome = myhome;
    }

    public void setPersonalcenter(List<City.LT> personalcenter) {
        this.personalcenter = personalcenter;
    }

    /**
     * The argument is dropped and nothing is stored, so getNavigation stays empty whatever is
     * passed in.
     */
    public void setNavigation(List<City.LT> navigation) {

    }

    public void setCitytemp(CityTemp citytemp) {
        this.citytemp = citytemp;
    }

    public void setMoretemp(List<MoreTemp> moretemp) {
        this.moretemp = moretemp;
    }

    public void setCentralarea(List<Centralarea> centralarea) {
        this.centralarea = centralarea;
    }

    /**
     * Non-static inner class: each instance holds a reference to the TempBean that created it and
     * cannot be created without one.
     */
    public class Myhome {
        public String key;
        public String name;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public class City {
        public String module;
        public List<LT> list;

        public String getModule() {
            return module;
        }

        public List<LT> getList() {
            return list;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public void setList(List<LT> list) {
            this.list = list;
        }

        public class LT {
            public String key;
            public String name;

            public String getKey() {
                return key;
            }

            public String getName() {
                return name;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    public class CityTemp {
        public String classify;
        /**
         * Typed by the marker type imported from app.city.adapter, not by the nested
         * VpModuleListBean below, so the list holds any object of that marker type.
         */
        public List<SerializableMarker> vpList;

        public String getClassify() {
            return classify;
        }

        public List<SerializableMarker> getVpList() {
            return vpList;
        }

        public void setClassify(String classify) {
            this.classify = classify;
        }

        public void setVpList(List<SerializableMarker> vpList) {
            this.vpList = vpList;
        }

        /**
         * Marked Serializable. Its moduleList is declared as List<Object>, so entries of any type
         * are accepted and callers must cast when reading them.
         */
        public class VpModuleListBean implements Serializable {
            public String moudleType;
            public List<Object> moduleList;

            public String getMoudleType() {
                return moudleType;
            }

            public void setMoudleType(String moudleType) {
                this.moudleType = moudleType;
            }

            public List<Object> getModuleList() {
                return moduleList;
            }

            public void setModuleList(List<Object> moduleList) {
                this.moduleList = moduleList;
            }
        }
    }

    /**
     * Top of a three-level chain: MoreTemp holds MoreMoudle groups, and each of those holds
     * MoreMoudleList leaf records carrying a key and a name. The first two levels both carry a
     * classify label and a moduleList of the next level down.
     */
    public class MoreTemp {
        public String classify;
        public List<MoreMoudle> moduleList;

        public String getClassify() {
            return classify;
        }

        public List<MoreMoudle> getModuleList() {
            return moduleList;
        }

        public void setClassify(String classify) {
            this.classify = classify;
        }

        public void setModuleList(List<MoreMoudle> moduleList) {
            this.moduleList = moduleList;
        }

        public class MoreMoudle {
            public String classify;
            public List<MoreMoudleList> moduleList;

            public String getClassify() {
                return classify;
            }

            public List<MoreMoudleList> getModuleList() {
                return moduleList;
            }

            public void setClassify(String classify) {
                this.classify = classify;
            }

            public void setModuleList(List<MoreMoudleList> moduleList) {
                this.moduleList = moduleList;
            }

            public class MoreMoudleList {
                public String key;
                public String name;

                public String getKey() {
                    return key;
                }

                public String getName() {
                    return name;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }

    /**
     * Flat record like the others, but with a url alongside key and name.
     */
    public class Centralarea {
        public String url;
        public String key;
        public String name;

        public String getUrl() {
            return url;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
