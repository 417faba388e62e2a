/*
 * Constant tables for three ISO codes: ISO 3166-1 countries, the ISO 3166-2 subdivision codes of
 * Japan's prefectures, and ISO 639-1 languages, each with Japanese names. The prefecture codes are
 * built from the Japan country entry, so they stay tied to its alpha-2 code. Each enum keeps its
 * values in public final fields set by its constructor, and a private constructor stops the outer
 * class from being instantiated.
 */
package ext.base.util;

/**
 * ISO規格
 */
public final class BcISO {

    /**
     * ISO 3166-1
     */
    public static enum ISO_3166_1 {
         /**
          * Constructor arguments, in order: English name, alpha-2, alpha-3, numeric code, Japanese
          * name and Japanese region name.
          */
         UnitedStates( "United States", "US","USA",  840 
            ,"アメリカ合衆国"
            ,"北アメリカ")
        ,Japan( "Japan","JP","JPN",  392 
            ,"日本"
            ,"東アジア")
        ,China( "China","CN","CHN",  156 
            ," 中華人民共和国"
            ,"東アジア")
        ,Korea( "Korea, Republic of","KR","KOR",  410 
            ,"大韓民国"
            ,"東アジア")
        ;

        /**
         * This field is separate from Enum.name(): for Korea, name gives "Korea, Republic of"
         * while name() gives "Korea".
         */
        public final String name;
        public final String alpha2;
        public final String alpha3;
        /**
         * As an int, this number drops leading zeros, so any three-digit formatting is left to the
         * caller.
         */
        public final int numeric;
        public final String nameJp;
        public final String areaName;
        ISO_3166_1(String name,String alpha2,String alpha3,int numeric,String nameJp,String areaName) {
            this.name = name; 
            this.alpha2 = alpha2; 
            this.alpha3 = alpha3; 
            this.numeric = numeric;
            this.nameJp  = nameJp;
            this.areaName = areaName;
        }        
    };

    /**
     * ISO 3166-2 code -> values
     */
    public static enum ISO_3166_2_jp {
         /**
          * Each code joins Japan's alpha-2 "JP" with a two-digit number, so 東京都 becomes "JP-13".
          * valueOf needs the exact kanji constant name.
          */
         北海道   ( ISO_3166_1.Japan.alpha2+"-01")     
        ,青森県   ( ISO_3166_1.Japan.alpha2+"-02")     
        ,岩手県   ( ISO_3166_1.Japan.alpha2+"-03")     
        ,宮城県   ( ISO_3166_1.Japan.alpha2+"-04")     
        ,秋田県   ( ISO_3166_1.Japan.alpha2+"-05")     
        ,山形県   ( ISO_3166_1.Japan.alpha2+"-06")     
        ,福島県   ( ISO_3166_1.Japan.alpha2+"-07")     
        ,茨城県   ( ISO_3166_1.Japan.alpha2+"-08")     
        ,栃木県   ( ISO_3166_1.Japan.alpha2+"-09")     
        ,群馬県   ( ISO_3166_1.Japan.alpha2+"-10")     
        ,埼玉県   ( ISO_3166_1.Japan.alpha2+"-11")     
        ,千葉県   ( ISO_3166_1.Japan.alpha2+"-12")     
        ,東京都   ( ISO_3166_1.Japan.alpha2+"-13")     
        ,神奈川県 ( ISO_3166_1.Japan.alpha2+"-14")     
        ,新潟県   ( ISO_3166_1.Japan.alpha2+"-15")     
        ,富山県   ( ISO_3166_1.Japan.alpha2+"-16")     
        ,石川県   ( ISO_3166_1.Japan.alpha2+"-17")     
        ,福井県   ( ISO_3166_1.Japan.alpha2+"-18")     
        ,山梨県   ( ISO_3166_1.Japan.alpha2+"-19")     
        ,長野県   ( ISO_3166_1.Japan.alpha2+"-20")     
        ,岐阜県   ( ISO_3166_1.Japan.alpha2+"-21")     
        ,静岡県   ( ISO_3166_1.Japan.alpha2+"-22")     
        ,愛知県   ( ISO_3166_1.Japan.alpha2+"-23")     
        ,三重県   ( ISO_3166_1.Japan.alpha2+"-24")     
        ,滋賀県   ( ISO_3166_1.Japan.alpha2+"-25")     
        ,京都府   ( ISO_3166_1.Japan.alpha2+"-26")     
        ,大阪府   ( ISO_3166_1.Japan.alpha2+"-27")     
        ,兵庫県   ( ISO_3166_1.Japan.alpha2+"-28")     
        ,奈良県   ( ISO_3166_1.Japan.alpha2+"-29")     
        ,和歌山県 ( ISO_3166_1.Japan.alpha2+"-30")     
        ,鳥取県   ( ISO_3166_1.Japan.alpha2+"-31")     
        ,島根県   ( ISO_3166_1.Japan.alpha2+"-32")     
        ,岡山県   ( ISO_3166_1.Japan.alpha2+"-33")     
        ,広島県   ( ISO_3166_1.Japan.alpha2+"-34")     
        ,山口県   ( ISO_3166_1.Japan.alpha2+"-35")     
        ,徳島県   ( ISO_3166_1.Japan.alpha2+"-36")     
        ,香川県   ( ISO_3166_1.Japan.alpha2+"-37")     
        ,愛媛県   ( ISO_3166_1.Japan.alpha2+"-38")     
        ,高知県   ( ISO_3166_1.Japan.alpha2+"-39")     
        ,福岡県   ( ISO_3166_1.Japan.alpha2+"-40")     
        ,佐賀県   ( ISO_3166_1.Japan.alpha2+"-41")     
        ,長崎県   ( ISO_3166_1.Japan.alpha2+"-42")     
        ,熊本県   ( ISO_3166_1.Japan.alpha2+"-43")     
        ,大分県   ( ISO_3166_1.Japan.alpha2+"-44")     
        ,宮崎県   ( ISO_3166_1.Japan.alpha2+"-45")     
        ,鹿児島県 ( ISO_3166_1.Japan.alpha2+"-46")     
        ,沖縄県   ( ISO_3166_1.Japan.alpha2+"-47")     
        ;

        /**
         * The full subdivision code, including the country prefix.
         */
        public final String code;
        ISO_3166_2_jp(String code) {this.code = code;}
    }

    /**
     * ISO 639-1
     */
    public static enum ISO_639_1 {
         /**
          * Arguments, in order: the two-letter ISO 639-1 code, the three-letter ISO 639-2 code and
          * the Japanese language name.
          */
         English("en", "eng", "英語")
        ,Japanese("ja", "jpn", "日本語")
        ,Chinese("zh", "zho", "中国語")
        ,Korean("ko", "kor", "朝鮮語")
        ;

        public final String code;
        public final String iso639_2;
        public final String nameJp;

        ISO_639_1(String code, String iso639_2, String nameJp) {
            this.code = code;
            this.iso639_2 = iso639_2;
            this.nameJp = nameJp;
        }

    }

    /**
     * A private constructor, because the class only holds the nested enums.
     */
    private BcISO() {}

}
