// Stand-in for Huawei Scan Kit's HmsScan: a decoded code, its text parsed into a form with ZXing's ResultParser.
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

import java.util.Locale;

public class HmsScan extends HmsScanBase {
    private EmailContent emailContent;
    private TelPhoneNumber telPhoneNumber;
    private SmsContent smsContent;
    private WiFiConnectionInfo wiFiConnectionInfo;
    private ContactDetail contactDetail;

    /** Parses {@code originalValue}, read from a code of format {@code scanType} (an id of HmsScanBase). */
    public HmsScan(String originalValue, int scanType) {
        super(originalValue == null ? "" : originalValue, scanType);
        String text = getOriginalValue();
        ParsedResult parsed = ResultParser.parseResult(new Result(text, null, null, ScanFormats.toZxing(scanType)));
        switch (parsed.getType()) {
            case ADDRESSBOOK:
                scanTypeForm = CONTACT_DETAIL_FORM;
                contactDetail = new ContactDetail((AddressBookParsedResult) parsed);
                break;
            case EMAIL_ADDRESS: {
                scanTypeForm = EMAIL_CONTENT_FORM;
                EmailAddressParsedResult e = (EmailAddressParsedResult) parsed;
                String[] tos = e.getTos();
                emailContent = new EmailContent(tos == null ? "" : String.join(",", tos), e.getSubject(), e.getBody(),
                        EmailContent.OTHER_USE_TYPE);
                break;
            }
            case TEL:
                scanTypeForm = TEL_PHONE_NUMBER_FORM;
                telPhoneNumber = new TelPhoneNumber(((TelParsedResult) parsed).getNumber(), TelPhoneNumber.OTHER_USE_TYPE);
                break;
            case SMS: {
                scanTypeForm = SMS_FORM;
                SMSParsedResult s = (SMSParsedResult) parsed;
                String[] numbers = s.getNumbers();
                smsContent = new SmsContent(numbers == null || numbers.length == 0 ? "" : numbers[0], s.getBody());
                break;
            }
            case WIFI: {
                scanTypeForm = WIFI_CONNECT_INFO_FORM;
                WifiParsedResult w = (WifiParsedResult) parsed;
                // Only SSID and password are kept in this stub, while Scan Kit's
                // WiFiConnectionInfo also gives the cipher mode.
                wiFiConnectionInfo = new WiFiConnectionInfo(w.getSsid(), w.getPassword());
                break;
            }
            // These forms set only scanTypeForm in this stub, while Scan Kit's HmsScan also offers
            // link, location and event objects for them.
            case URI:
                scanTypeForm = URL_FORM;
                break;
            case PRODUCT:
                scanTypeForm = ARTICLE_NUMBER_FORM;
                break;
            case ISBN:
                scanTypeForm = ISBN_NUMBER_FORM;
                break;
            case GEO:
                scanTypeForm = LOCATION_COORDINATE_FORM;
                break;
            case CALENDAR:
                scanTypeForm = EVENT_INFO_FORM;
                break;
            default:
                // AAMVA driver licences (PDF417) begin with "@", a line feed, record and segment
                // separators, then "ANSI " or "AAMVA".
                boolean licence = text.startsWith("@\n") && (text.contains("ANSI ") || text.contains("AAMVA"));
                scanTypeForm = licence ? DRIVER_INFO_FORM : PURE_TEXT_FORM;
                break;
        }
        String shown = parsed.getDisplayResult();
        showResult = shown == null || shown.isEmpty() ? text : shown;
    }

    /** Set for form 1002 (EMAIL_CONTENT_FORM), otherwise null. */
    public EmailContent getEmailContent() {
        return emailContent;
    }

    /** Set for form 1003 (TEL_PHONE_NUMBER_FORM), otherwise null. */
    public TelPhoneNumber getTelPhoneNumber() {
        return telPhoneNumber;
    }

    /** Set for form 1005 (SMS_FORM), otherwise null. */
    public SmsContent getSmsContent() {
        return smsContent;
    }

    /** Set for form 1007 (WIFI_CONNECT_INFO_FORM), otherwise null. */
    public WiFiConnectionInfo getWiFiConnectionInfo() {
        return wiFiConnectionInfo;
    }

    /** Set for form 1009 (CONTACT_DETAIL_FORM), otherwise null. */
    public ContactDetail getContactDetail() {
        return contactDetail;
    }

    public static final Parcelable.Creator<HmsScan> CREATOR = new Parcelable.Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel in) {
            String text = in.readString();
            return new HmsScan(text, in.readInt());
        }

        @Override
        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public static class EmailContent {
        public static final int OTHER_USE_TYPE = 0;
        public static final int OFFICE_USE_TYPE = 1;
        public static final int RESIDENTIAL_USE_TYPE = 2;

        private final String addressInfo;
        private final String subjectInfo;
        private final String bodyInfo;
        private final int addressType;

        EmailContent(String addressInfo, String subjectInfo, String bodyInfo, int addressType) {
            this.addressInfo = orEmpty(addressInfo);
            this.subjectInfo = orEmpty(subjectInfo);
            this.bodyInfo = orEmpty(bodyInfo);
            this.addressType = addressType;
        }

        public String getAddressInfo() {
            return addressInfo;
        }

        public String getSubjectInfo() {
            return subjectInfo;
        }

        public String getBodyInfo() {
            return bodyInfo;
        }

        public int getAddressType() {
            return addressType;
        }
    }

    public static class TelPhoneNumber {
        public static final int OTHER_USE_TYPE = 0;
        public static final int OFFICE_USE_TYPE = 1;
        public static final int RESIDENTIAL_USE_TYPE = 2;
        public static final int FAX_USE_TYPE = 3;
        public static final int CELLPHONE_NUMBER_USE_TYPE = 4;

        private final String telPhoneNumber;
        private final int useType;

        TelPhoneNumber(String telPhoneNumber, int useType) {
            this.telPhoneNumber = orEmpty(telPhoneNumber);
            this.useType = useType;
        }

        public String getTelPhoneNumber() {
            return telPhoneNumber;
        }

        public int getUseType() {
            return useType;
        }
    }

    public static class SmsContent {
        private final String destPhoneNumber;
        private final String msgContent;

        SmsContent(String destPhoneNumber, String msgContent) {
            this.destPhoneNumber = orEmpty(destPhoneNumber);
            this.msgContent = orEmpty(msgContent);
        }

        public String getDestPhoneNumber() {
            return destPhoneNumber;
        }

        public String getMsgContent() {
            return msgContent;
        }
    }

    public static class WiFiConnectionInfo {
        private final String ssidNumber;
        private final String password;

        WiFiConnectionInfo(String ssidNumber, String password) {
            this.ssidNumber = orEmpty(ssidNumber);
            this.password = orEmpty(password);
        }

        public String getSsidNumber() {
            return ssidNumber;
        }

        public String getPassword() {
            return password;
        }
    }

    public static class PeopleName {
        private final String fullName;

        PeopleName(String fullName) {
            this.fullName = orEmpty(fullName);
        }

        public String getFullName() {
            return fullName;
        }
    }

    public static class ContactDetail {
        private final PeopleName peopleName;
        private final String company;
        private final String title;
        private final EmailContent[] emailContents;
        private final TelPhoneNumber[] telPhoneNumbers;

        /**
         * Addresses and links on the card are dropped in this stub, while Scan Kit's ContactDetail
         * also carries them.
         */
        ContactDetail(AddressBookParsedResult card) {
            String[] names = card.getNames();
            peopleName = new PeopleName(names == null || names.length == 0 ? "" : names[0]);
            company = orEmpty(card.getOrg());
            title = orEmpty(card.getTitle());
            String[] emails = card.getEmails() == null ? new String[0] : card.getEmails();
            emailContents = new EmailContent[emails.length];
            for (int i = 0; i < emails.length; i++) {
                String type = typeAt(card.getEmailTypes(), i);
                int use = type.contains("HOME") ? EmailContent.RESIDENTIAL_USE_TYPE
                        : type.contains("WORK") ? EmailContent.OFFICE_USE_TYPE : EmailContent.OTHER_USE_TYPE;
                emailContents[i] = new EmailContent(emails[i], "", "", use);
            }
            String[] phones = card.getPhoneNumbers() == null ? new String[0] : card.getPhoneNumbers();
            telPhoneNumbers = new TelPhoneNumber[phones.length];
            for (int i = 0; i < phones.length; i++) {
                String type = typeAt(card.getPhoneTypes(), i);
                int use = type.contains("FAX") ? TelPhoneNumber.FAX_USE_TYPE
                        : type.contains("CELL") || type.contains("MOBILE") ? TelPhoneNumber.CELLPHONE_NUMBER_USE_TYPE
                        : type.contains("WORK") ? TelPhoneNumber.OFFICE_USE_TYPE
                        : type.contains("HOME") ? TelPhoneNumber.RESIDENTIAL_USE_TYPE : TelPhoneNumber.OTHER_USE_TYPE;
                telPhoneNumbers[i] = new TelPhoneNumber(phones[i], use);
            }
        }

        private static String typeAt(String[] types, int i) {
            return types == null || i >= types.length || types[i] == null ? "" : types[i].toUpperCase(Locale.ROOT);
        }

        public PeopleName getPeopleName() {
            return peopleName;
        }

        public String getCompany() {
            return company;
        }

        public String getTitle() {
            return title;
        }

        public EmailContent[] getEmailContents() {
            return emailContents;
        }

        public TelPhoneNumber[] getTelPhoneNumbers() {
            return telPhoneNumbers;
        }
    }
}
