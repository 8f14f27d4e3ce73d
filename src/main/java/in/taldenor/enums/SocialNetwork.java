/*
 * Lists six sharing targets, each with a display name and a fixed numeric id from 1 to 6.
 */
package in.taldenor.enums;

public enum SocialNetwork {

	FACEBOOK("Facebook", 1), TWITTER("Twitter", 2), EMAIL("Email", 3), SMS(
			"SMS", 4), WHATS_APP("WhatsApp", 5), GOOGLE_PLUSE("Google+", 6);

	private String socialNetworkName;
	private int socialNetworkId;

	private SocialNetwork(String socialNetworkName, int socialNetworkId) {
		this.socialNetworkName = socialNetworkName;
		this.socialNetworkId = socialNetworkId;
	}

	public String getSocialNetworkName() {
		return socialNetworkName;
	}

	public int getSocialNetworkId() {
		return socialNetworkId;
	}

}
