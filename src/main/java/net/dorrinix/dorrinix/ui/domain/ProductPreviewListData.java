/*
 * Holds a three-level tree. The top level has introduction, construction and investigate link
 * strings and a list of named ListData groups, and each group holds a list of DataItem products.
 * Every level uses plain accessors, stores lists by reference and leaves unset lists null, so
 * walking down the tree needs a null check at each list.
 */
package net.dorrinix.dorrinix.ui.domain;

import java.util.List;

public class ProductPreviewListData {
    private String introductionUrl;
    private String constructionUrl;
    private String investigateUrl;
    /**
     * This list holds ListData, while ListData's own list holds DataItem, so the two getList calls
     * return different element types.
     */
    private List<ListData> list;

    public String getIntroductionUrl() {
        return introductionUrl;
    }

    public void setIntroductionUrl(String introductionUrl) {
        this.introductionUrl = introductionUrl;
    }

    public String getConstructionUrl() {
        return constructionUrl;
    }

    public void setConstructionUrl(String constructionUrl) {
        this.constructionUrl = constructionUrl;
    }

    public String getInvestigateUrl() {
        return investigateUrl;
    }

    public void setInvestigateUrl(String investigateUrl) {
        this.investigateUrl = investigateUrl;
    }

    public List<ListData> getList() {
        return list;
    }

    public void setList(List<ListData> list) {
        this.list = list;
    }


    /**
     * Static nested, so instances exist without a ProductPreviewListData and can be created on
     * their own.
     */
    public static class ListData {
        private String name;
        private List<DataItem> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<DataItem> getList() {
            return list;
        }

        public void setList(List<DataItem> list) {
            this.list = list;
        }


        /**
         * One product entry: id and skip are ints, and everything else is a string.
         */
        public static class DataItem {
            /**
             * id is an int and pid a String, so the two cannot be compared without converting one
             * of them.
             */
            private int id;
            private String pid;
            private String productName;
            private String productImage;
            /**
             * productUrl and productImage are separate strings; nothing here checks either.
             */
            private String productUrl;
            private String type;
            /**
             * isEntrance is text, not a boolean, and reads null until set.
             */
            private String isEntrance;
            /**
             * createTime and updateTime are kept as text and never parsed here, so ordering by
             * them compares characters.
             */
            private String createTime;
            private String updateTime;
            /**
             * skip defaults to 0 when never set; the shown code gives its values no meaning.
             */
            private int skip;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getProductImage() {
                return productImage;
            }

            public void setProductImage(String productImage) {
                this.productImage = productImage;
            }

            public String getProductUrl() {
                return productUrl;
            }

            public void setProductUrl(String productUrl) {
                this.productUrl = productUrl;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getIsEntrance() {
                return isEntrance;
            }

            public void setIsEntrance(String isEntrance) {
                this.isEntrance = isEntrance;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public int getSkip() {
                return skip;
            }

            public void setSkip(int skip) {
                this.skip = skip;
            }
        }
    }
}
