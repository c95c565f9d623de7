/*
 * Holds one order-detail response: a status code, message, token and two int totals at the top,
 * and a single MessageJsonBean holding the order. That order carries a list of ProductsBean items.
 * All three classes are plain holders: each field is read and written only through its getter and
 * setter, with no checks or conversions. Callers fill them with setters, then read the tree from
 * the top, through getMessageJson() and then getProducts().
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

public class OrderManageDetail {

    /**
     * Unlike the list-shaped sibling responses, messageJson here is one object, not a List; it
     * stays null until setMessageJson is called.
     */
    private MessageJsonBean messageJson;

    private String message;

    private int status;

    private String token;

    /**
     * Both totals are primitive ints, so a value never set reads as 0 and cannot be told apart
     * from a real zero.
     */
    private int Total;
    private int TotalCoin;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MessageJsonBean getMessageJson() {
        return messageJson;
    }

    public void setMessageJson(MessageJsonBean messageJson) {
        this.messageJson = messageJson;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        // The field Total and the parameter total differ only in case, and Java names are
        // case-sensitive, so this assignment reaches the field without needing "this.".
        Total = total;
    }

    public int getTotalCoin() {
        return TotalCoin;
    }

    public void setTotalCoin(int totalCoin) {
        TotalCoin = totalCoin;
    }


    /**
     * One order record. Its Id is a String, while ProductsBean.Id is an int, so order ids and
     * product ids cannot be compared directly.
     */
    public static class MessageJsonBean {

        private String Id;
        private int OrderStatus;
        private int PaymentMethod;
        /**
         * The time fields are kept as raw Strings; nothing here parses them or checks their
         * format.
         */
        private String PaymentTime;
        private String SerialNumber;
        private String PatientName;
        private String PatientIdCard;
        private String Hospital;
        private String ProductCo;
        private String CompleteTime;
        private String CreationTime;
        /**
         * The setter stores the caller's list reference and the getter returns that same
         * reference, so adding or removing items through either one changes this bean; it is null
         * until set.
         */
        private List<ProductsBean> Products;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public int getOrderStatus() {
            return OrderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            OrderStatus = orderStatus;
        }

        public int getPaymentMethod() {
            return PaymentMethod;
        }

        public void setPaymentMethod(int paymentMethod) {
            PaymentMethod = paymentMethod;
        }

        public String getPaymentTime() {
            return PaymentTime;
        }

        public void setPaymentTime(String paymentTime) {
            PaymentTime = paymentTime;
        }

        public String getSerialNumber() {
            return SerialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            SerialNumber = serialNumber;
        }

        public String getPatientName() {
            return PatientName;
        }

        public void setPatientName(String patientName) {
            PatientName = patientName;
        }

        public String getPatientIdCard() {
            return PatientIdCard;
        }

        public void setPatientIdCard(String patientIdCard) {
            PatientIdCard = patientIdCard;
        }

        public String getHospital() {
            return Hospital;
        }

        public void setHospital(String hospital) {
            Hospital = hospital;
        }

        public String getProductCo() {
            return ProductCo;
        }

        public void setProductCo(String productCo) {
            ProductCo = productCo;
        }

        public String getCompleteTime() {
            return CompleteTime;
        }

        public void setCompleteTime(String completeTime) {
            CompleteTime = completeTime;
        }

        public String getCreationTime() {
            return CreationTime;
        }

        public void setCreationTime(String creationTime) {
            CreationTime = creationTime;
        }

        public List<ProductsBean> getProducts() {
            return Products;
        }

        public void setProducts(List<ProductsBean> products) {
            Products = products;
        }

        /**
         * Nested two levels deep, so code outside refers to it as
         * OrderManageDetail.MessageJsonBean.ProductsBean; being static, it needs no enclosing
         * order instance to be created.
         */
        public static class ProductsBean {

            private int Id;
            /**
             * SaleCount is a primitive int, so an item whose count was never set reads as 0.
             */
            private int SaleCount;
            private String ProductName;
            private String HeadImageUrl;

            public int getId() {
                return Id;
            }

            public void setId(int id) {
                Id = id;
            }

            public int getSaleCount() {
                return SaleCount;
            }

            public void setSaleCount(int saleCount) {
                SaleCount = saleCount;
            }

            public String getProductName() {
                return ProductName;
            }

            public void setProductName(String productName) {
                ProductName = productName;
            }

            public String getHeadImageUrl() {
                return HeadImageUrl;
            }

            public void setHeadImageUrl(String headImageUrl) {
                HeadImageUrl = headImageUrl;
            }
        }
    }
}
