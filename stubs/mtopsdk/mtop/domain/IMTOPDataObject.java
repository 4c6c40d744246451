// Stand-in for mtopsdk's IMTOPDataObject (mtopsdk.mtop.domain): marks a request or response
// object whose fields are an API's parameters or data.
package mtopsdk.mtop.domain;

import java.io.Serializable;

public interface IMTOPDataObject extends Serializable {
}
