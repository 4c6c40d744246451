// Stand-in for mtopsdk's MethodEnum (mtopsdk.mtop.domain).
package mtopsdk.mtop.domain;

public enum MethodEnum {
    GET,
    POST
}
