package net.dorrinix.base.domain;

import java.util.HashMap;
import java.util.List;

/**
 * Both maps are keyed by string and stay null until set, so callers must check them before
 * iterating.
 */
public class ProductInfoData {
    public HashMap<String, InfoItem> community;
    public HashMap<String, InfoItem> task;

    public HashMap<String, InfoItem> getCommunity() {
        return community;
    }

    public HashMap<String, InfoItem> getTask() {
        return task;
    }

    public void setCommunity(HashMap<String, InfoItem> community) {
        this.community = community;
    }

    public void setTask(HashMap<String, InfoItem> task) {
        this.task = task;
    }

    /**
     * A named group whose list holds entries, each a name paired with a url; list may be null.
     */
    public static class InfoItem {
        public String name;
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setName(String name) {
            this.name = name;
        }

        public static class ListBean {
            public String name;
            public String url;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
