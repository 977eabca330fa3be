/*
 * Carries a policy renewal report broken down by dealer, as nested mutable beans with no logic.
 * The top level holds a list of PolicyReportBean entries, each naming a dealer by code, full name
 * and short name and pointing to one RenewReportInfoBean of counters. That counter bean holds a
 * StaffDetailVOBean, which is a page of ContentBean rows with its own paging fields, so a reader
 * walks from the list to the dealer, its counters, the page and then the rows. PolicyTotalBean
 * stands apart as a name/value pair and is not referenced by the other types here. Getters return
 * the stored references, unset objects stay null, and unset numbers stay 0.
 */
package com.callavex.dimapp.busi_report.model.response;

import java.util.List;

public class PolicyReportResponse {

    /**
     * Dealers are kept in the order supplied. Nothing here sorts them or rejects two entries with
     * the same dealerCode.
     */
    private List<PolicyReportBean> renewReportList;

    public List<PolicyReportBean> getRenewReportList() {
        return renewReportList;
    }

    public void setRenewReportList(List<PolicyReportBean> renewReportList) {
        this.renewReportList = renewReportList;
    }

    /**
     * Identifies one dealer and links to its counters. The three name fields are independent
     * strings, so shortName is not derived from dealerName and may be null while dealerName is
     * set.
     */
    public static class PolicyReportBean {
        private String dealerCode;
        private String dealerName;
        private String shortName;
        /**
         * Stays null until setRenewReportInfo is called, so a reader that goes straight to
         * getRenewReportInfo().getOrderCnt() needs a null check first.
         */
        private RenewReportInfoBean renewReportInfo;

        public RenewReportInfoBean getRenewReportInfo() {
            return renewReportInfo;
        }

        public void setRenewReportInfo(RenewReportInfoBean renewReportInfo) {
            this.renewReportInfo = renewReportInfo;
        }

        public String getDealerCode() {
            return dealerCode;
        }

        public void setDealerCode(String dealerCode) {
            this.dealerCode = dealerCode;
        }

        public String getDealerName() {
            return dealerName;
        }

        public void setDealerName(String dealerName) {
            this.dealerName = dealerName;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        /**
         * Counters for one dealer, each held exactly as given. No field is computed from another:
         * expiredSum 50 with orderCnt 20 produces no rate here. Nothing checks that followUpCnt,
         * proceedFollowUpCnt or orderCnt stay within expiredSum.
         */
        public static class RenewReportInfoBean {
            private int expiredSum;
            private int orderCnt;
            private int followUpCnt;
            private int proceedFollowUpCnt;
            private int reserveInStoreCnt;
            /**
             * The only fractional figure in this bean. Every other counter is an int that starts
             * at 0, so an unset counter cannot be told apart from a real zero.
             */
            private double premium;
            private int converseCnt;
            private int smsCnt;
            private int overshootCnt;
            private int quoteCnt;

            /**
             * The per-staff breakdown sits under the dealer totals. The dealer counters and the
             * sum of the staff rows are therefore two separate sources, and this class never
             * reconciles them.
             */
            private StaffDetailVOBean staffDetailVO;

            public int getExpiredSum() {
                return expiredSum;
            }

            public void setExpiredSum(int expiredSum) {
                this.expiredSum = expiredSum;
            }

            public int getOrderCnt() {
                return orderCnt;
            }

            public void setOrderCnt(int orderCnt) {
                this.orderCnt = orderCnt;
            }

            public double getPremium() {
                return premium;
            }

            public void setPremium(double premium) {
                this.premium = premium;
            }

            public int getFollowUpCnt() {
                return followUpCnt;
            }

            public void setFollowUpCnt(int followUpCnt) {
                this.followUpCnt = followUpCnt;
            }

            public int getQuoteCnt() {
                return quoteCnt;

            }

            public void setQuoteCnt(int quoteCnt) {
                this.quoteCnt = quoteCnt;
            }

            public int getProceedFollowUpCnt() {
                return proceedFollowUpCnt;
            }

            public void setProceedFollowUpCnt(int proceedFollowUpCnt) {
                this.proceedFollowUpCnt = proceedFollowUpCnt;
            }

            public int getReserveInStoreCnt() {
                return reserveInStoreCnt;
            }

            public void setReserveInStoreCnt(int reserveInStoreCnt) {
                this.reserveInStoreCnt = reserveInStoreCnt;
            }

            public int getOvershootCnt() {
                return overshootCnt;
            }

            public void setOvershootCnt(int overshootCnt) {
                this.overshootCnt = overshootCnt;
            }

            public int getConverseCnt() {
                return converseCnt;
            }

            public void setConverseCnt(int converseCnt) {
                this.converseCnt = converseCnt;
            }

            public int getSmsCnt() {
                return smsCnt;
            }

            public void setSmsCnt(int smsCnt) {
                this.smsCnt = smsCnt;
            }


            public StaffDetailVOBean getStaffDetailVO() {
                return staffDetailVO;
            }

            public void setStaffDetailVO(StaffDetailVOBean staffDetailVO) {
                this.staffDetailVO = staffDetailVO;
            }

            /**
             * One page of staff rows together with its paging data. The four paging ints are
             * stored independently. With total 45 and pageSize 20, totalPage stays at whatever was
             * set rather than becoming 3, and pageNumber is not checked against totalPage. This
             * class does not fix whether page numbers start at 0 or 1.
             */
            public static class StaffDetailVOBean {

                private int total;
                private int pageNumber;
                private int pageSize;
                private int totalPage;
                /**
                 * Holds only the rows of the current page, so its size can be smaller than total.
                 * It is null, not empty, when never set.
                 */
                private List<ContentBean> content;

                public int getTotal() {
                    return total;
                }

                public void setTotal(int total) {
                    this.total = total;
                }

                public int getPageNumber() {
                    return pageNumber;
                }

                public void setPageNumber(int pageNumber) {
                    this.pageNumber = pageNumber;
                }

                public int getPageSize() {
                    return pageSize;
                }

                public void setPageSize(int pageSize) {
                    this.pageSize = pageSize;
                }

                public int getTotalPage() {
                    return totalPage;
                }

                public void setTotalPage(int totalPage) {
                    this.totalPage = totalPage;
                }

                public List<ContentBean> getContent() {
                    return content;
                }

                public void setContent(List<ContentBean> content) {
                    this.content = content;
                }

                /**
                 * One staff row. It repeats dealerName as a plain string instead of linking back
                 * to the enclosing PolicyReportBean, so the two names can differ.
                 */
                public static class ContentBean {
                    private String dealerName;
                    private int followUpCarsNum;
                    private int quoteCarsNum;
                    private int issueCarNum;
                    private int keepFollowUpNum;
                    /**
                     * specialist and specialistCode are separate fields. Nothing keeps them in
                     * step, and either may be null while the other is set.
                     */
                    private String specialist;
                    private double premium;
                    private int orderEnterNum;
                    /**
                     * Has the same name as the dealer-level expiredSum but is held separately for
                     * each row. Changing one does not affect the other.
                     */
                    private int expiredSum;
                    private int callNum;
                    private int messageNum;

                    private int failedNum;
                    private String specialistCode;

                    public String getSpecialistCode() {
                        return specialistCode;
                    }

                    public void setSpecialistCode(String specialistCode) {
                        this.specialistCode = specialistCode;
                    }

                    public int getExpiredSum() {
                        return expiredSum;
                    }

                    public void setExpiredSum(int expiredSum) {
                        this.expiredSum = expiredSum;
                    }

                    public String getDealerName() {
                        return dealerName;
                    }

                    public void setDealerName(String dealerName) {
                        this.dealerName = dealerName;
                    }

                    public String getSpecialist() {
                        return specialist;
                    }

                    public void setSpecialist(String specialist) {
                        this.specialist = specialist;
                    }

                    public int getIssueCarNum() {
                        return issueCarNum;
                    }

                    public void setIssueCarNum(int issueCarNum) {
                        this.issueCarNum = issueCarNum;
                    }

                    public double getPremium() {
                        return premium;
                    }

                    public void setPremium(double premium) {
                        this.premium = premium;
                    }

                    public int getFollowUpCarsNum() {
                        return followUpCarsNum;
                    }

                    public void setFollowUpCarsNum(int followUpCarsNum) {
                        this.followUpCarsNum = followUpCarsNum;
                    }

                    public int getQuoteCarsNum() {
                        return quoteCarsNum;
                    }

                    public void setQuoteCarsNum(int quoteCarsNum) {
                        this.quoteCarsNum = quoteCarsNum;
                    }

                    public int getKeepFollowUpNum() {
                        return keepFollowUpNum;
                    }

                    public void setKeepFollowUpNum(int keepFollowUpNum) {
                        this.keepFollowUpNum = keepFollowUpNum;
                    }

                    public int getOrderEnterNum() {
                        return orderEnterNum;
                    }

                    public void setOrderEnterNum(int orderEnterNum) {
                        this.orderEnterNum = orderEnterNum;
                    }

                    public int getFailedNum() {
                        return failedNum;
                    }

                    public void setFailedNum(int failedNum) {
                        this.failedNum = failedNum;
                    }


                    public int getCallNum() {
                        return callNum;
                    }

                    public void setCallNum(int callNum) {
                        this.callNum = callNum;
                    }

                    public int getMessageNum() {
                        return messageNum;
                    }

                    public void setMessageNum(int messageNum) {
                        this.messageNum = messageNum;
                    }
                }
            }
        }
    }

    /**
     * A free-standing name/value pair. The only constructor takes the name, so there is no
     * no-argument constructor, and num starts null until setNum is called.
     */
    public static class PolicyTotalBean {

        public PolicyTotalBean(String name) {
            this.name = name;
        }

        private String name;
        /**
         * Stored as a String rather than a number, so any formatting such as separators or units
         * is kept exactly as set and no arithmetic is done on it.
         */
        private String num;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
