/*
 * Carries a profile in three parts. User holds each field's value next to a matching Code field.
 * LabelList holds, as BaseItem lists, the options that several of those fields may take.
 * industryList holds IndustryListDomain entries. Most User pairs and LabelList lists share a name,
 * such as education with educationCode and LabelList.education. Nothing here checks that match or
 * keeps a value and its code in step, so callers must set both. All getters return the stored
 * objects themselves, not copies.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile.domain;

import java.util.List;

public class PerfectedProfileDomain {
    /**
     * Null until set, so on an object never filled in, getUser().getGender() throws a
     * NullPointerException.
     */
    private User user;
    /**
     * Its lists share names with User's fields, except that LabelList says sex where User says
     * gender.
     */
    private LabelList labelList;
    /**
     * A separate list of IndustryListDomain entries, kept beside labelList's own industry options.
     */
    private List<IndustryListDomain> industryList;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public LabelList getLabelList() {
        return labelList;
    }

    public void setLabelList(LabelList labelList) {
        this.labelList = labelList;
    }

    public List<IndustryListDomain> getIndustryList() {
        return industryList;
    }

    /**
     * Stores the given list as is, so later changes the caller makes to it show here.
     */
    public void setIndustryList(List<IndustryListDomain> industryList) {
        this.industryList = industryList;
    }


    /**
     * The profile as filled in; editSex and editBirthDay are "0" while those may still be changed.
     */
    public static class User {
        private String editSex;
        private String editBirthDay;
        /**
         * gender holds the value and genderCode its code. Each later field follows the same
         * value-then-Code pairing, except birthDay, which has no code.
         */
        private String gender;
        private String genderCode;
        private String birthDay;
        private String province;
        private String provinceCode;
        private String city;
        private String cityCode;
        private String education;
        private String educationCode;
        private String work;
        private String workCode;
        private String industry;
        private String industryCode;
        private String occupation;
        private String occupationCode;
        private String salary;
        private String salaryCode;
        private String income;
        private String incomeCode;
        private String visit;
        private String visitCode;

        public String getEditSex() {
            return editSex;
        }

        /**
         * editSex is a String, so checking it against "0" is a string comparison, not a numeric
         * one.
         */
        public void setEditSex(String editSex) {
            this.editSex = editSex;
        }

        public String getEditBirthDay() {
            return editBirthDay;
        }

        public void setEditBirthDay(String editBirthDay) {
            this.editBirthDay = editBirthDay;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getGenderCode() {
            return genderCode;
        }

        /**
         * Setting only one of gender or genderCode leaves the pair disagreeing; nothing here ties
         * them together.
         */
        public void setGenderCode(String genderCode) {
            this.genderCode = genderCode;
        }

        /**
         * Returned exactly as stored, with no date parsing or format check.
         */
        public String getBirthDay() {
            return birthDay;
        }

        public void setBirthDay(String birthDay) {
            this.birthDay = birthDay;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        /**
         * Codes are strings like the values, so a code such as "01" keeps its leading zero.
         */
        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getEducationCode() {
            return educationCode;
        }

        public void setEducationCode(String educationCode) {
            this.educationCode = educationCode;
        }

        public String getWork() {
            return work;
        }

        public void setWork(String work) {
            this.work = work;
        }

        public String getWorkCode() {
            return workCode;
        }

        public void setWorkCode(String workCode) {
            this.workCode = workCode;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public String getIndustryCode() {
            return industryCode;
        }

        public void setIndustryCode(String industryCode) {
            this.industryCode = industryCode;
        }

        public String getOccupation() {
            return occupation;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public String getOccupationCode() {
            return occupationCode;
        }

        public void setOccupationCode(String occupationCode) {
            this.occupationCode = occupationCode;
        }

        public String getSalary() {
            return salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public String getSalaryCode() {
            return salaryCode;
        }

        public void setSalaryCode(String salaryCode) {
            this.salaryCode = salaryCode;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getIncomeCode() {
            return incomeCode;
        }

        public void setIncomeCode(String incomeCode) {
            this.incomeCode = incomeCode;
        }

        public String getVisit() {
            return visit;
        }

        public void setVisit(String visit) {
            this.visit = visit;
        }

        public String getVisitCode() {
            return visitCode;
        }

        public void setVisitCode(String visitCode) {
            this.visitCode = visitCode;
        }
    }

    /**
     * Option lists, one for each choosable field that has one. There is no list for birthDay,
     * province or city.
     */
    public static class LabelList {
        private List<BaseItem> sex;
        private List<BaseItem> education;
        private List<BaseItem> work;
        private List<BaseItem> industry;
        private List<BaseItem> occupation;
        private List<BaseItem> salary;
        private List<BaseItem> income;
        private List<BaseItem> visit;

        /**
         * Returns the list itself, so a caller that edits it changes this object's options too.
         */
        public List<BaseItem> getSex() {
            return sex;
        }

        public void setSex(List<BaseItem> sex) {
            this.sex = sex;
        }

        public List<BaseItem> getEducation() {
            return education;
        }

        public void setEducation(List<BaseItem> education) {
            this.education = education;
        }

        public List<BaseItem> getWork() {
            return work;
        }

        public void setWork(List<BaseItem> work) {
            this.work = work;
        }

        public List<BaseItem> getIndustry() {
            return industry;
        }

        public void setIndustry(List<BaseItem> industry) {
            this.industry = industry;
        }

        public List<BaseItem> getOccupation() {
            return occupation;
        }

        public void setOccupation(List<BaseItem> occupation) {
            this.occupation = occupation;
        }

        public List<BaseItem> getSalary() {
            return salary;
        }

        public void setSalary(List<BaseItem> salary) {
            this.salary = salary;
        }

        public List<BaseItem> getIncome() {
            return income;
        }

        public void setIncome(List<BaseItem> income) {
            this.income = income;
        }

        public List<BaseItem> getVisit() {
            return visit;
        }

        /**
         * Replaces the reference only; the old list is neither cleared nor copied.
         */
        public void setVisit(List<BaseItem> visit) {
            this.visit = visit;
        }
    }
}
