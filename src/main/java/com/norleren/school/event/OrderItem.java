/*
 * Pairs an Order with a status, an order id string and an index, all public fields that can also
 * be reached through accessors; orderId starts empty. getType and setType read and write the
 * orderId field, so a type set through one is the id seen through the other.
 */
package com.norleren.school.event;

import com.norleren.school.model.Order;

public class OrderItem {

	public int status;
	public String orderId;
	public Order order;
	public int index;
	public OrderItem(){
		orderId ="";
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public String getType() {
		return orderId;
	}

	public void setType(String type) {
		this.orderId = type;
	}
}
