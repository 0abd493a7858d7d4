/*
 * Extends the shared post head with a vote made of a list of questions, each holding its own
 * options. The nesting runs from CommunityVoteDetail to VoteItem to OptionItem, reached through
 * getVote and then getOption. VoteItem and OptionItem are plain holders, and needNote turns the
 * isNote string into a Boolean.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain;

import java.util.List;

public class CommunityVoteDetail extends CommunityDetailHead {
    private String isNote;
    private List<VoteItem> vote;

    public String getIsNote() {
        return isNote;
    }

    public void setIsNote(String isNote) {
        this.isNote = isNote;
    }

    public List<VoteItem> getVote() {
        return vote;
    }

    public void setVote(List<VoteItem> vote) {
        this.vote = vote;
    }

    /**
     * A reason must be written for each chosen option when isNote is "1".
     */
    public Boolean needNote() {
        // The constant comes first so that a null isNote gives false instead of throwing. "1"
        // gives true, while "0", "true" or null give false. The result is boxed to Boolean but is
        // never null.
        return "1".equals(isNote);
    }

    /**
     * One question of the vote, holding its id, its name, an int type and its options.
     */
    public static class VoteItem {
        private String questionId;
        private String questionName;
        /**
         * type is an int that reads 0 when unset.
         */
        private int type;
        private List<OptionItem> option;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getQuestionName() {
            return questionName;
        }

        public void setQuestionName(String questionName) {
            this.questionName = questionName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<OptionItem> getOption() {
            return option;
        }

        public void setOption(List<OptionItem> option) {
            this.option = option;
        }


        /**
         * One option of a question. count and total are plain ints. isSelect starts false, and in
         * this class only setSelect changes it.
         */
        public static class OptionItem {
            private String optionId;
            private String optionName;
            private String imageUrl;
            private String color;
            /**
             * chose and content are strings kept apart from the boolean isSelect, and nothing here
             * keeps them in step.
             */
            private String chose;
            private String content;
            private int count;
            private int total;
            private boolean isSelect;

            public String getOptionId() {
                return optionId;
            }

            public void setOptionId(String optionId) {
                this.optionId = optionId;
            }

            public String getOptionName() {
                return optionName;
            }

            public void setOptionName(String optionName) {
                this.optionName = optionName;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getChose() {
                return chose;
            }

            public void setChose(String chose) {
                this.chose = chose;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * Reports the value last passed to setSelect, or false for a new option.
             */
            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean isSelect) {
                this.isSelect = isSelect;
            }
        }
    }
}
