// Stand-in for mtopsdk's JsonTypeEnum (mtopsdk.mtop.domain): the JSON form a reply is asked in.
package mtopsdk.mtop.domain;

public enum JsonTypeEnum {
    JSON, ORIGINALJSON
}
