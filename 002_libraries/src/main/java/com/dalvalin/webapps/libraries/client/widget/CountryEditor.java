/*
 * Country picker as a list box whose first entry is blank, followed by one entry per row of a
 * fixed ISO 3166-1 table. The visible text of each entry is the country name and the stored value
 * is its alpha-2 code. Selection and reading go through the HandyListBox methods, using the code
 * as the key. The static getDisplayName looks a code up in the same table without needing a
 * widget, so it can turn stored codes into names anywhere in the client.
 */
package com.dalvalin.webapps.libraries.client.widget;

/**
 * List box of the countries of ISO 3166-1, by name; its values are the alpha-2 codes. The first, blank entry is no country.
 */
public class CountryEditor extends HandyListBox {

	/**
	 * Each row is {alpha-2 code, English name}, column 0 the code and column 1 the name. Rows are
	 * sorted by name, and the list box shows them in this order. Because the blank entry comes
	 * first, the row at index i of this table is list entry i + 1. A country added here appears
	 * both in the list box and in getDisplayName; a duplicate code would make getDisplayName
	 * return the first matching row only.
	 */
	private static final String[][] COUNTRIES = {
			{"AF", "Afghanistan"}, {"AX", "Åland Islands"}, {"AL", "Albania"}, {"DZ", "Algeria"},
			{"AS", "American Samoa"}, {"AD", "Andorra"}, {"AO", "Angola"}, {"AI", "Anguilla"}, {"AQ", "Antarctica"},
			{"AG", "Antigua and Barbuda"}, {"AR", "Argentina"}, {"AM", "Armenia"}, {"AW", "Aruba"},
			{"AU", "Australia"}, {"AT", "Austria"}, {"AZ", "Azerbaijan"}, {"BS", "Bahamas"}, {"BH", "Bahrain"},
			{"BD", "Bangladesh"}, {"BB", "Barbados"}, {"BY", "Belarus"}, {"BE", "Belgium"}, {"BZ", "Belize"},
			{"BJ", "Benin"}, {"BM", "Bermuda"}, {"BT", "Bhutan"}, {"BO", "Bolivia (Plurinational State of)"},
			{"BQ", "Bonaire, Sint Eustatius and Saba"}, {"BA", "Bosnia and Herzegovina"}, {"BW", "Botswana"},
			{"BV", "Bouvet Island"}, {"BR", "Brazil"}, {"IO", "British Indian Ocean Territory"},
			{"BN", "Brunei Darussalam"}, {"BG", "Bulgaria"}, {"BF", "Burkina Faso"}, {"BI", "Burundi"},
			{"CV", "Cabo Verde"}, {"KH", "Cambodia"}, {"CM", "Cameroon"}, {"CA", "Canada"}, {"KY", "Cayman Islands"},
			{"CF", "Central African Republic"}, {"TD", "Chad"}, {"CL", "Chile"}, {"CN", "China"},
			{"CX", "Christmas Island"}, {"CC", "Cocos (Keeling) Islands"}, {"CO", "Colombia"}, {"KM", "Comoros"},
			{"CG", "Congo"}, {"CD", "Congo, Democratic Republic of the"}, {"CK", "Cook Islands"}, {"CR", "Costa Rica"},
			{"CI", "Côte d'Ivoire"}, {"HR", "Croatia"}, {"CU", "Cuba"}, {"CW", "Curaçao"}, {"CY", "Cyprus"},
			{"CZ", "Czechia"}, {"DK", "Denmark"}, {"DJ", "Djibouti"}, {"DM", "Dominica"}, {"DO", "Dominican Republic"},
			{"EC", "Ecuador"}, {"EG", "Egypt"}, {"SV", "El Salvador"}, {"GQ", "Equatorial Guinea"}, {"ER", "Eritrea"},
			{"EE", "Estonia"}, {"SZ", "Eswatini"}, {"ET", "Ethiopia"}, {"FK", "Falkland Islands (Malvinas)"},
			{"FO", "Faroe Islands"}, {"FJ", "Fiji"}, {"FI", "Finland"}, {"FR", "France"}, {"GF", "French Guiana"},
			{"PF", "French Polynesia"}, {"TF", "French Southern Territories"}, {"GA", "Gabon"}, {"GM", "Gambia"},
			{"GE", "Georgia"}, {"DE", "Germany"}, {"GH", "Ghana"}, {"GI", "Gibraltar"}, {"GR", "Greece"},
			{"GL", "Greenland"}, {"GD", "Grenada"}, {"GP", "Guadeloupe"}, {"GU", "Guam"}, {"GT", "Guatemala"},
			{"GG", "Guernsey"}, {"GN", "Guinea"}, {"GW", "Guinea-Bissau"}, {"GY", "Guyana"}, {"HT", "Haiti"},
			{"HM", "Heard Island and McDonald Islands"}, {"VA", "Holy See"}, {"HN", "Honduras"}, {"HK", "Hong Kong"},
			{"HU", "Hungary"}, {"IS", "Iceland"}, {"IN", "India"}, {"ID", "Indonesia"},
			{"IR", "Iran (Islamic Republic of)"}, {"IQ", "Iraq"}, {"IE", "Ireland"}, {"IM", "Isle of Man"},
			{"IL", "Israel"}, {"IT", "Italy"}, {"JM", "Jamaica"}, {"JP", "Japan"}, {"JE", "Jersey"}, {"JO", "Jordan"},
			{"KZ", "Kazakhstan"}, {"KE", "Kenya"}, {"KI", "Kiribati"},
			{"KP", "Korea (Democratic People's Republic of)"}, {"KR", "Korea, Republic of"}, {"KW", "Kuwait"},
			{"KG", "Kyrgyzstan"}, {"LA", "Lao People's Democratic Republic"}, {"LV", "Latvia"}, {"LB", "Lebanon"},
			{"LS", "Lesotho"}, {"LR", "Liberia"}, {"LY", "Libya"}, {"LI", "Liechtenstein"}, {"LT", "Lithuania"},
			{"LU", "Luxembourg"}, {"MO", "Macao"}, {"MG", "Madagascar"}, {"MW", "Malawi"}, {"MY", "Malaysia"},
			{"MV", "Maldives"}, {"ML", "Mali"}, {"MT", "Malta"}, {"MH", "Marshall Islands"}, {"MQ", "Martinique"},
			{"MR", "Mauritania"}, {"MU", "Mauritius"}, {"YT", "Mayotte"}, {"MX", "Mexico"},
			{"FM", "Micronesia (Federated States of)"}, {"MD", "Moldova, Republic of"}, {"MC", "Monaco"},
			{"MN", "Mongolia"}, {"ME", "Montenegro"}, {"MS", "Montserrat"}, {"MA", "Morocco"}, {"MZ", "Mozambique"},
			{"MM", "Myanmar"}, {"NA", "Namibia"}, {"NR", "Nauru"}, {"NP", "Nepal"}, {"NL", "Netherlands"},
			{"NC", "New Caledonia"}, {"NZ", "New Zealand"}, {"NI", "Nicaragua"}, {"NE", "Niger"}, {"NG", "Nigeria"},
			{"NU", "Niue"}, {"NF", "Norfolk Island"}, {"MK", "North Macedonia"}, {"MP", "Northern Mariana Islands"},
			{"NO", "Norway"}, {"OM", "Oman"}, {"PK", "Pakistan"}, {"PW", "Palau"}, {"PS", "Palestine, State of"},
			{"PA", "Panama"}, {"PG", "Papua New Guinea"}, {"PY", "Paraguay"}, {"PE", "Peru"}, {"PH", "Philippines"},
			{"PN", "Pitcairn"}, {"PL", "Poland"}, {"PT", "Portugal"}, {"PR", "Puerto Rico"}, {"QA", "Qatar"},
			{"RE", "Réunion"}, {"RO", "Romania"}, {"RU", "Russian Federation"}, {"RW", "Rwanda"},
			{"BL", "Saint Barthélemy"}, {"SH", "Saint Helena, Ascension and Tristan da Cunha"},
			{"KN", "Saint Kitts and Nevis"}, {"LC", "Saint Lucia"}, {"MF", "Saint Martin (French part)"},
			{"PM", "Saint Pierre and Miquelon"}, {"VC", "Saint Vincent and the Grenadines"}, {"WS", "Samoa"},
			{"SM", "San Marino"}, {"ST", "Sao Tome and Principe"}, {"SA", "Saudi Arabia"}, {"SN", "Senegal"},
			{"RS", "Serbia"}, {"SC", "Seychelles"}, {"SL", "Sierra Leone"}, {"SG", "Singapore"},
			{"SX", "Sint Maarten (Dutch part)"}, {"SK", "Slovakia"}, {"SI", "Slovenia"}, {"SB", "Solomon Islands"},
			{"SO", "Somalia"}, {"ZA", "South Africa"}, {"GS", "South Georgia and the South Sandwich Islands"},
			{"SS", "South Sudan"}, {"ES", "Spain"}, {"LK", "Sri Lanka"}, {"SD", "Sudan"}, {"SR", "Suriname"},
			{"SJ", "Svalbard and Jan Mayen"}, {"SE", "Sweden"}, {"CH", "Switzerland"}, {"SY", "Syrian Arab Republic"},
			{"TW", "Taiwan, Province of China"}, {"TJ", "Tajikistan"}, {"TZ", "Tanzania, United Republic of"},
			{"TH", "Thailand"}, {"TL", "Timor-Leste"}, {"TG", "Togo"}, {"TK", "Tokelau"}, {"TO", "Tonga"},
			{"TT", "Trinidad and Tobago"}, {"TN", "Tunisia"}, {"TR", "Türkiye"}, {"TM", "Turkmenistan"},
			{"TC", "Turks and Caicos Islands"}, {"TV", "Tuvalu"}, {"UG", "Uganda"}, {"UA", "Ukraine"},
			{"AE", "United Arab Emirates"}, {"GB", "United Kingdom of Great Britain and Northern Ireland"},
			{"US", "United States of America"}, {"UM", "United States Minor Outlying Islands"}, {"UY", "Uruguay"},
			{"UZ", "Uzbekistan"}, {"VU", "Vanuatu"}, {"VE", "Venezuela (Bolivarian Republic of)"}, {"VN", "Viet Nam"},
			{"VG", "Virgin Islands (British)"}, {"VI", "Virgin Islands (U.S.)"}, {"WF", "Wallis and Futuna"},
			{"EH", "Western Sahara"}, {"YE", "Yemen"}, {"ZM", "Zambia"}, {"ZW", "Zimbabwe"}
	};

	public CountryEditor() {
		// The blank entry lets the box show that no country is chosen, and it shifts every country
		// down by one position in the list.
		addItem("", "");
		for (String[] country : COUNTRIES) {
			// The name is passed first and the code second, so the code is the value kept with
			// each entry, as the class comment states.
			addItem(country[1], country[0]);
		}
	}

	public void selectCountry(String code) {
		// The code must match a stored value exactly as selectItem compares it; codes in the table
		// are upper case, such as "FR".
		selectItem(code);
	}

	public String getCountry() {
		// Gives the value of the selected entry, which is an alpha-2 code for a country and the
		// blank value for the first entry.
		return getCurrentValue();
	}

	/**
	 * @return the name of the country with this code, the code itself if it is no ISO 3166 code
	 */
	public static String getDisplayName(String code) {
		// Linear scan of the table, compared with equalsIgnoreCase, so "fr", "Fr" and "FR" all
		// give "France".
		for (String[] country : COUNTRIES) {
			if (country[0].equalsIgnoreCase(code)) {
				return country[1];
			}
		}
		// Reached when nothing matches, for example "XX" comes back as "XX"; a null code matches
		// no row, since equalsIgnoreCase(null) is false, and null is returned.
		return code;
	}
}
