/*
 * Wraps a customer number limited to 0..999, compares instances by that number, and prints it as
 * three zero-padded digits, which DbCreationTool puts into table prefixes such as C000_.
 */
package com.hp.opr.hibernate.hbm2ddl;

public final class CustomerId {
	
	private final static CustomerId s_customerZero = new CustomerId(0);

	private final int m_customerId;
	
	public CustomerId(final int customerId) {
		if (customerId < 0 || customerId > 999){
			throw new IllegalArgumentException("Custoemr id must be between 0 (inclusive) and 999 (inclusive)");
		}
		m_customerId = customerId;
	}
	
	public static CustomerId zero(){
		return s_customerZero;
	}
	
	public int getInt() {
		return m_customerId;
	}
	
	public static CustomerId fromInt(final int customerId){
		return new CustomerId(customerId);
	}
	
	@Override
	public String toString() {
		// Pads to three digits: 7 becomes "007", 42 becomes "042", and 999 stays as it is; the
		// constructor's range check keeps the unpadded length between one and three.
		String custId = Integer.toString(m_customerId);
		if (custId.length() == 1) custId = "00" + custId;
		else if (custId.length() == 2) custId = "0" + custId;
		return custId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + m_customerId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CustomerId other = (CustomerId) obj;
		if (m_customerId != other.m_customerId)
			return false;
		return true;
	}

}
