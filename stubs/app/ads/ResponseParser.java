package app.ads;

// Stand-in for the Mobile Ads SDK's parser of a JSON ad response.
public final class ResponseParser {
}
