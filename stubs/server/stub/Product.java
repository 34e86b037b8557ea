/*
 * Part of the stand-in for the app's unreachable web server (stubs/): a product as stub.AppServer
 * serves it from product.asmx (seeded from stub/products.txt).
 */
package stub;

public class Product {
	public long id;
	public String title;
	/** A file name such as "p1.png", one of the PNGs in stub/img/. */
	public String imgUrl;
	public String explain, price;
	public int clicks;
	public String trueName;
	/** HTML. */
	public String describe;

	/** The shape of productList. */
	Json listJson() {
		return new Json().put("P_ID", id).put("P_Title", title).put("P_ImgUrl", imgUrl).put("P_Explain", explain)
				.put("P_Price", price).put("P_Click", clicks).put("UB_TrueName", trueName);
	}
}
