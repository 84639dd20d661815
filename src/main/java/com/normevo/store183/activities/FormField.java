package com.normevo.store183.activities;

/**
 * One field of a form the service describes (guest login, registration): the key its value is
 * sent under, the hint shown, its kind (text, email, password, phone) and whether it must be
 * filled. The field watchers keep the value in step with what is typed.
 */
public class FormField {

	private String name;
	private String label;
	private String type;
	private boolean required;
	/**
	 * Starts non-null, so check and toJson can trim a field nobody typed into.
	 */
	private String value = "";

	/**
	 * No defaults are applied here; FormFields.parse supplies the label, type and required flag
	 * when the JSON leaves them out.
	 */
	FormField(String name, String label, String type, boolean required) {
		this.name = name;
		this.label = label;
		this.type = type;
		this.required = required;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public String getType() {
		return type;
	}

	public boolean isRequired() {
		return required;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
