package com.bridelor.models;

/**
 * One city of the city list. The list shows and filters it by toString(): its alternate name,
 * or the district when that is empty.
 */
public class CityNames {

	private String alternate_names;
	private String code;
	private String district;
	private String is_active;
	private String state;

	public String getAlternate_names() {
		return alternate_names;
	}

	public void setAlternate_names(String alternate_names) {
		this.alternate_names = alternate_names;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setIs_active(String is_active) {
		this.is_active = is_active;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public String toString() {
		if (alternate_names != null && alternate_names.length() > 0) {
			return alternate_names;
		}
		return district;
	}
}
