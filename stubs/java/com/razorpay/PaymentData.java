// Stand-in for the payment service's checkout (it can't be had here): what a payment answer carries.
package com.razorpay;

public class PaymentData {
    private final String orderId;
    private final String paymentId;

    PaymentData(String orderId, String paymentId) {
        this.orderId = orderId;
        this.paymentId = paymentId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getSignature() {
        // This is a fixed text, not a signature made by the payment server.
        return paymentId == null ? null : "signature_standin";
    }
}
