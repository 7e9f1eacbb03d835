package com.bravato.BorrowBoxLibrary;

/**
 * String resource IDs for the localised genre, category and language labels.
 */
public final class R$string {
    /**
     * Environment & Conservation
     */
    public static final int temp_lokalise_Environment202620Conservation=
                    2132085059;
    /**
     * Epic Fantasy
     */
    public static final int temp_lokalise_Epic20Fantasy=2132085060;
    /**
     * Erotica
     */
    public static final int temp_lokalise_Erotica=2132085061;
    /**
     * Erotica - Gay & Lesbian Erotica
     */
    public static final int temp_lokalise_Erotica202d20Gay202620Lesbian20Erotica=
                    2132085062;
    /**
     * Erzya
     */
    public static final int temp_lokalise_Erzya=2132085063;
    /**
     * Escape into Feel Good Fiction
     */
    public static final int temp_lokalise_Escape20into20Feel20Good20Fiction=
                    2132085064;
    /**
     * Esperanto
     */
    public static final int temp_lokalise_Esperanto=2132085065;
    /**
     * Estonian
     */
    public static final int temp_lokalise_Estonian=2132085066;
    /**
     * Ethiopic (Ge’ez)
     */
    public static final int temp_lokalise_Ethiopic2028Ge2019ez29=
                    2132085067;
    /**
     * Europe
     */
    public static final int temp_lokalise_Europe=2132085068;
    /**
     * European
     */
    public static final int temp_lokalise_European=2132085069;
    /**
     * Ewe
     */
    public static final int temp_lokalise_Ewe=2132085070;
    /**
     * Ewondo
     */
    public static final int temp_lokalise_Ewondo=2132085071;
    /**
     * Explore Health & Wellbeing
     */
    public static final int temp_lokalise_Explore20Health202620Wellbeing=
                    2132085072;
    /**
     * Extreme Weather
     */
    public static final int temp_lokalise_Extreme20Weather=2132085073;
    /**
     * Fables
     */
    public static final int temp_lokalise_Fables=2132085074;
    /**
     * Fables & Fairytales
     */
    public static final int temp_lokalise_Fables202620Fairytales=
                    2132085075;
    /**
     * Fairytales
     */
    public static final int temp_lokalise_Fairytales=2132085076;
    /**
     * Family & Parenting
     */
    public static final int temp_lokalise_Family202620Parenting=
                    2132085077;
    /**
     * Family Sagas
     */
    public static final int temp_lokalise_Family20Sagas=2132085078;
    /**
     * Fang
     */
    public static final int temp_lokalise_Fang=2132085079;
    /**
     * Fantasy
     */
    public static final int temp_lokalise_Fantasy=2132085080;
    /**
     * Fantasy & Horror
     */
    public static final int temp_lokalise_Fantasy202620Horror=2132085081;
    /**
     * Fantasy Fiction
     */
    public static final int temp_lokalise_Fantasy20Fiction=2132085082;
    /**
     * Fantasy Fiction - Contemporary Fantasy
     */
    public static final int temp_lokalise_Fantasy20Fiction202d20Contemporary20Fantasy=
                    2132085083;
    /**
     * Fantasy Fiction - Epic Fantasy
     */
    public static final int temp_lokalise_Fantasy20Fiction202d20Epic20Fantasy=
                    2132085084;
    /**
     * Fantasy Fiction - Urban Fantasy
     */
    public static final int temp_lokalise_Fantasy20Fiction202d20Urban20Fantasy=
                    2132085085;
    /**
     * Fanti
     */
    public static final int temp_lokalise_Fanti=2132085086;
    /**
     * Faroese
     */
    public static final int temp_lokalise_Faroese=2132085087;
    /**
     * Fashion eMagazines
     */
    public static final int temp_lokalise_Fashion20eMagazines=2132085088;
    /**
     * Fashion, Celebrity and Lifestyle 
     */
    public static final int temp_lokalise_Fashion2c20Celebrity20and20Lifestyle20=
                    2132085089;
    /**
     * Featured
     */
    public static final int temp_lokalise_Featured=2132085090;
    /**
     * Fiction
     */
    public static final int temp_lokalise_Fiction=2132085091;
    /**
     * Fijian
     */
    public static final int temp_lokalise_Fijian=2132085092;
    /**
     * Filipino; Pilipino
     */
    public static final int temp_lokalise_Filipino3b20Pilipino=
                    2132085093;
    /**
     * Film
     */
    public static final int temp_lokalise_Film=2132085094;
    /**
     * Finance
     */
    public static final int temp_lokalise_Finance=2132085095;
    /**
     * Finnish
     */
    public static final int temp_lokalise_Finnish=2132085096;
    /**
     * Finno-Ugrian languages
     */
    public static final int temp_lokalise_Finno2dUgrian20languages=
                    2132085097;
    /**
     * First Hand Accounts
     */
    public static final int temp_lokalise_First20Hand20Accounts=
                    2132085098;
    /**
     * Fitness
     */
    public static final int temp_lokalise_Fitness=2132085099;
    /**
     * Fon
     */
    public static final int temp_lokalise_Fon=2132085100;
    /**
     * Food, Home and Garden
     */
    public static final int temp_lokalise_Food2c20Home20and20Garden=
                    2132085101;
    /**
     * Foreign Fiction
     */
    public static final int temp_lokalise_Foreign20Fiction=2132085102;
    /**
     * Fortune Telling
     */
    public static final int temp_lokalise_Fortune20Telling=2132085103;
    /**
     * French
     */
    public static final int temp_lokalise_French=2132085104;
    /**
     * French, Middle (ca. 1400-1600)
     */
    public static final int temp_lokalise_French2c20Middle2028ca2e2014002d160029=
                    2132085105;
    /**
     * French, Old (ca. 842-1400)
     */
    public static final int temp_lokalise_French2c20Old2028ca2e208422d140029=
                    2132085106;
    /**
     * Friulian
     */
    public static final int temp_lokalise_Friulian=2132085107;
    /**
     * Fulah
     */
    public static final int temp_lokalise_Fulah=2132085108;
    /**
     * Futuristic Adventure
     */
    public static final int temp_lokalise_Futuristic20Adventure=
                    2132085109;
    /**
     * Galibi Carib
     */
    public static final int temp_lokalise_Galibi20Carib=2132085110;
    /**
     * Galician
     */
    public static final int temp_lokalise_Galician=2132085111;
    /**
     * Games
     */
    public static final int temp_lokalise_Games=2132085112;
    /**
     * Gaming & Technology
     */
    public static final int temp_lokalise_Gaming202620Technology=
                    2132085113;
    /**
     * Ganda
     */
    public static final int temp_lokalise_Ganda=2132085114;
    /**
     * Gay, Lesbian & LGBT Erotica
     */
    public static final int temp_lokalise_Gay2c20Lesbian202620LGBT20Erotica=
                    2132085115;
    /**
     * Gay, Lesbian & LGBT Fiction
     */
    public static final int temp_lokalise_Gay2c20Lesbian202620LGBT20Fiction=
                    2132085116;
    /**
     * Gayo
     */
    public static final int temp_lokalise_Gayo=2132085117;
    /**
     * Gbaya
     */
    public static final int temp_lokalise_Gbaya=2132085118;
    /**
     * Ge3
     */
    public static final int temp_lokalise_Ge3=2132085119;
    /**
     * General
     */
    public static final int temp_lokalise_General=2132085120;
    /**
     * General Fiction
     */
    public static final int temp_lokalise_General20Fiction=2132085121;
    /**
     * General Fitness
     */
    public static final int temp_lokalise_General20Fitness=2132085122;
    /**
     * General World History
     */
    public static final int temp_lokalise_General20World20History=
                    2132085123;
    /**
     * Genres
     */
    public static final int temp_lokalise_Genres=2132085124;
    /**
     * Georgian
     */
    public static final int temp_lokalise_Georgian=2132085125;
    /**
     * German
     */
    public static final int temp_lokalise_German=2132085126;
    /**
     * German, Middle High (ca. 1050-1500)
     */
    public static final int temp_lokalise_German2c20Middle20High2028ca2e2010502d150029=
                    2132085127;
    /**
     * German, Old High (ca. 750-1050)
     */
    public static final int temp_lokalise_German2c20Old20High2028ca2e207502d105029=
                    2132085128;
    /**
     * Germanic languages
     */
    public static final int temp_lokalise_Germanic20languages=
                    2132085129;
    /**
     * Ghost Stories
     */
    public static final int temp_lokalise_Ghost20Stories=2132085130;
    /**
     * Gilbertese
     */
    public static final int temp_lokalise_Gilbertese=2132085131;
    /**
     * Gondi
     */
    public static final int temp_lokalise_Gondi=2132085132;
    /**
     * Gorontalo
     */
    public static final int temp_lokalise_Gorontalo=2132085133;
    /**
     * Gothic
     */
    public static final int temp_lokalise_Gothic=2132085134;
    /**
     * Great Britain
     */
    public static final int temp_lokalise_Great20Britain=2132085135;
    /**
     * Grebo
     */
    public static final int temp_lokalise_Grebo=2132085136;
    /**
     * Greek
     */
    public static final int temp_lokalise_Greek=2132085137;
    /**
     * Greek (Modern)
     */
    public static final int temp_lokalise_Greek2028Modern29=2132085138;
    /**
     * Greek, Ancient (to 1453)
     */
    public static final int temp_lokalise_Greek2c20Ancient2028to20145329=
                    2132085139;
    /**
     * Greek, Modern (1453-)
     */
    public static final int temp_lokalise_Greek2c20Modern202814532d29=
                    2132085140;
    /**
     * Guarani
     */
    public static final int temp_lokalise_Guarani=2132085141;
    /**
     * Gujarati
     */
    public static final int temp_lokalise_Gujarati=2132085142;
    /**
     * Gwich’in
     */
    public static final int temp_lokalise_Gwich2019in=2132085143;
    /**
     * Haida
     */
    public static final int temp_lokalise_Haida=2132085144;
    /**
     * Haitian French Creole
     */
    public static final int temp_lokalise_Haitian20French20Creole=
                    2132085145;
    /**
     * Hausa
     */
    public static final int temp_lokalise_Hausa=2132085146;
    /**
     * Have you heard?
     */
    public static final int temp_lokalise_Have20you20heard3f=2132085147;
    /**
     * Have you read?
     */
    public static final int temp_lokalise_Have20you20read3f=
                    2132085148;
    /**
     * Hawaiian
     */
    public static final int temp_lokalise_Hawaiian=2132085149;
    /**
     * Health
     */
    public static final int temp_lokalise_Health=2132085150;
    /**
     * Health & Fitness
     */
    public static final int temp_lokalise_Health202620Fitness=
                    2132085151;
    /**
     * Health & Fitness - Alternative Medicine
     */
    public static final int temp_lokalise_Health202620Fitness202d20Alternative20Medicine=
                    2132085152;
    /**
     * Health & Fitness - Diet & Nutrition
     */
    public static final int temp_lokalise_Health202620Fitness202d20Diet202620Nutrition=
                    2132085153;
    /**
     * Health - Alternative Medicine
     */
    public static final int temp_lokalise_Health202d20Alternative20Medicine=
                    2132085161;
    /**
     * Health - Diet & Nutrition
     */
    public static final int temp_lokalise_Health202d20Diet202620Nutrition=
                    2132085162;
    /**
     * Health & Fitness - Disabilities
     */
    public static final int temp_lokalise_Health202620Fitness202d20Disabilities=
                    2132085154;
    /**
     * Health - Disabilities
     */
    public static final int temp_lokalise_Health202d20Disabilities=
                    2132085163;
    /**
     * Health & Fitness - General Fitness
     */
    public static final int temp_lokalise_Health202620Fitness202d20General20Fitness=
                    2132085155;
    /**
     * Health - General Fitness
     */
    public static final int temp_lokalise_Health202d20General20Fitness=
                    2132085164;
    /**
     * Health & Fitness - Medicine
     */
    public static final int temp_lokalise_Health202620Fitness202d20Medicine=
                    2132085156;
    /**
     * Health - Medicine
     */
    public static final int temp_lokalise_Health202d20Medicine=
                    2132085165;
    /**
     * Health & Fitness - Parenting & Families
     */
    public static final int temp_lokalise_Health202620Fitness202d20Parenting202620Families=
                    2132085157;
    /**
     * Health - Parenting & Families
     */
    public static final int temp_lokalise_Health202d20Parenting202620Families=
                    2132085166;
    /**
     * Health & Fitness - Pregnancy
     */
    public static final int temp_lokalise_Health202620Fitness202d20Pregnancy=
                    2132085158;
    /**
     * Health - Pregnancy
     */
    public static final int temp_lokalise_Health202d20Pregnancy=
                    2132085167;
    /**
     * Health & Fitness - Sex & Sexuality
     */
    public static final int temp_lokalise_Health202620Fitness202d20Sex202620Sexuality=
                    2132085159;
    /**
     * Health - Sex & Sexuality
     */
    public static final int temp_lokalise_Health202d20Sex202620Sexuality=
                    2132085168;
    /**
     * Health & Fitness - Vitamins & Health Products
     */
    public static final int temp_lokalise_Health202620Fitness202d20Vitamins202620Health20Products=
                    2132085160;
    /**
     * Health - Vitamins & Health Products
     */
    public static final int temp_lokalise_Health202d20Vitamins202620Health20Products=
                    2132085169;
    /**
     * Hear
     */
    public static final int temp_lokalise_Hear=2132085170;
    /**
     * Hear the latest
     */
    public static final int temp_lokalise_Hear20the20latest=
                    2132085171;
    /**
     * Hebrew
     */
    public static final int temp_lokalise_Hebrew=2132085172;
    /**
     * Herero
     */
    public static final int temp_lokalise_Herero=2132085173;
    /**
     * Hiligaynon
     */
    public static final int temp_lokalise_Hiligaynon=2132085174;
    /**
     * Himachali languages; Western Pahari languages
     */
    public static final int temp_lokalise_Himachali20languages3b20Western20Pahari20languages=
                    2132085175;
    /**
     * Hindi
     */
    public static final int temp_lokalise_Hindi=2132085176;
    /**
     * Hinduism
     */
    public static final int temp_lokalise_Hinduism=2132085177;
    /**
     * Hiri Motu
     */
    public static final int temp_lokalise_Hiri20Motu=2132085178;
    /**
     * Historical
     */
    public static final int temp_lokalise_Historical=2132085179;
    /**
     * Historical Fiction
     */
    public static final int temp_lokalise_Historical20Fiction=2132085180;
    /**
     * History
     */
    public static final int temp_lokalise_History=2132085181;
    /**
     * History & Science
     */
    public static final int temp_lokalise_History202620Science=
                    2132085182;
    /**
     * History - 17th Century
     */
    public static final int temp_lokalise_History202d2017th20Century=
                    2132085183;
    /**
     * History - 18th Century
     */
    public static final int temp_lokalise_History202d2018th20Century=
                    2132085184;
    /**
     * History - 19th Century
     */
    public static final int temp_lokalise_History202d2019th20Century=
                    2132085185;
    /**
     * History - 20th Century
     */
    public static final int temp_lokalise_History202d2020th20Century=
                    2132085186;
    /**
     * History - 21st Century
     */
    public static final int temp_lokalise_History202d2021st20Century=
                    2132085187;
    /**
     * History - African
     */
    public static final int temp_lokalise_History202d20African=
                    2132085188;
    /**
     * History - American
     */
    public static final int temp_lokalise_History202d20American=
                    2132085189;
    /**
     * History - Ancient
     */
    public static final int temp_lokalise_History202d20Ancient=
                    2132085190;
    /**
     * History - Archaeological
     */
    public static final int temp_lokalise_History202d20Archaeological=
                    2132085191;
    /**
     * History - Asian
     */
    public static final int temp_lokalise_History202d20Asian=2132085192;
    /**
     * History - Australian
     */
    public static final int temp_lokalise_History202d20Australian=
                    2132085193;
    /**
     * History - British
     */
    public static final int temp_lokalise_History202d20British=
                    2132085194;
    /**
     * History - Egyptian
     */
    public static final int temp_lokalise_History202d20Egyptian=
                    2132085195;
    /**
     * History - European
     */
    public static final int temp_lokalise_History202d20European=
                    2132085196;
    /**
     * History - First Hand Accounts
     */
    public static final int temp_lokalise_History202d20First20Hand20Accounts=
                    2132085197;
    /**
     * History - General World History
     */
    public static final int temp_lokalise_History202d20General20World20History=
                    2132085198;
    /**
     * History - Greek
     */
    public static final int temp_lokalise_History202d20Greek=
                    2132085199;
    /**
     * History - Islands of the Atlantic
     */
    public static final int temp_lokalise_History202d20Islands20of20the20Atlantic=
                    2132085200;
    /**
     * History - Islands of the Indian Ocean
     */
    public static final int temp_lokalise_History202d20Islands20of20the20Indian20Ocean=
                    2132085201;
    /**
     * History - Middle Ages
     */
    public static final int temp_lokalise_History202d20Middle20Ages=
                    2132085202;
    /**
     * History - Middle East
     */
    public static final int temp_lokalise_History202d20Middle20East=
                    2132085203;
    /**
     * History - Military
     */
    public static final int temp_lokalise_History202d20Military=
                    2132085204;
    /**
     * History - North American
     */
    public static final int temp_lokalise_History202d20North20American=
                    2132085205;
    /**
     * History - Pacific Islands
     */
    public static final int temp_lokalise_History202d20Pacific20Islands=
                    2132085206;
    /**
     * History - Religious
     */
    public static final int temp_lokalise_History202d20Religious=
                    2132085207;
    /**
     * History - Roman
     */
    public static final int temp_lokalise_History202d20Roman=
                    2132085208;
    /**
     * History - South American
     */
    public static final int temp_lokalise_History202d20South20American=
                    2132085209;
    /**
     * History - Vietnam War
     */
    public static final int temp_lokalise_History202d20Vietnam20War=
                    2132085210;
    /**
     * History - World War I
     */
    public static final int temp_lokalise_History202d20World20War20I=
                    2132085211;
    /**
     * History - World War II
     */
    public static final int temp_lokalise_History202d20World20War20II=
                    2132085212;
    /**
     * History and Science
     */
    public static final int temp_lokalise_History20and20Science=
                    2132085213;
    /**
     * Hittite
     */
    public static final int temp_lokalise_Hittite=2132085214;
    /**
     * Hmong; Mong
     */
    public static final int temp_lokalise_Hmong3b20Mong=2132085215;
    /**
     * Horror
     */
    public static final int temp_lokalise_Horror=2132085216;
    /**
     * Horror - Humorous
     */
    public static final int temp_lokalise_Horror202d20Humorous=
                    2132085217;
    /**
     * Hot Right Now
     */
    public static final int temp_lokalise_Hot20Right20Now=2132085218;
    /**
     * Human Rights
     */
    public static final int temp_lokalise_Human20Rights=2132085219;
    /**
     * Humorous
     */
    public static final int temp_lokalise_Humorous=2132085220;
    /**
     * Humorous Fiction
     */
    public static final int temp_lokalise_Humorous20Fiction=2132085221;
    /**
     * Humour
     */
    public static final int temp_lokalise_Humour=2132085222;
    /**
     * Hungarian
     */
    public static final int temp_lokalise_Hungarian=2132085223;
    /**
     * Hunting & Fishing
     */
    public static final int temp_lokalise_Hunting202620Fishing=
                    2132085224;
    /**
     * Hupa
     */
    public static final int temp_lokalise_Hupa=2132085225;
    /**
     * Iban
     */
    public static final int temp_lokalise_Iban=2132085226;
    /**
     * Icelandic
     */
    public static final int temp_lokalise_Icelandic=2132085227;
    /**
     * Ido
     */
    public static final int temp_lokalise_Ido=2132085228;
    /**
     * Igbo
     */
    public static final int temp_lokalise_Igbo=2132085229;
    /**
     * Ijo languages
     */
    public static final int temp_lokalise_Ijo20languages=2132085230;
    /**
     * Iloko
     */
    public static final int temp_lokalise_Iloko=2132085231;
    /**
     * Inari Sami
     */
    public static final int temp_lokalise_Inari20Sami=2132085232;
    /**
     * Indic Languages
     */
    public static final int temp_lokalise_Indic20Languages=2132085233;
    /**
     * Indic languages
     */
    public static final int temp_lokalise_Indic20languages=2132085234;
    /**
     * Indigenous Peoples
     */
    public static final int temp_lokalise_Indigenous20Peoples=
                    2132085235;
    /**
     * Indo-European languages
     */
    public static final int temp_lokalise_Indo2dEuropean20languages=
                    2132085236;
    /**
     * Indonesian
     */
    public static final int temp_lokalise_Indonesian=2132085237;
    /**
     * Information Technology
     */
    public static final int temp_lokalise_Information20Technology=
                    2132085238;
    /**
     * Ingush
     */
    public static final int temp_lokalise_Ingush=2132085239;
    /**
     * Inspirational Fiction
     */
    public static final int temp_lokalise_Inspirational20Fiction=
                    2132085240;
    /**
     * Instructional
     */
    public static final int temp_lokalise_Instructional=2132085241;
    /**
     * Instructional - Cooking
     */
    public static final int temp_lokalise_Instructional202d20Cooking=
                    2132085242;
    /**
     * Instructional - Fitness
     */
    public static final int temp_lokalise_Instructional202d20Fitness=
                    2132085243;
    /**
     * Instructional - Meditation
     */
    public static final int temp_lokalise_Instructional202d20Meditation=
                    2132085244;
    /**
     * Interlingua (International Auxiliary Language Association)
     */
    public static final int temp_lokalise_Interlingua2028International20Auxiliary20Language20Association29=
                    2132085245;
    /**
     * Interlingue; Occidental
     */
    public static final int temp_lokalise_Interlingue3b20Occidental=
                    2132085246;
    /**
     * International
     */
    public static final int temp_lokalise_International=2132085247;
    /**
     * International Relations
     */
    public static final int temp_lokalise_International20Relations=
                    2132085248;
    /**
     * International bestseller
     */
    public static final int temp_lokalise_International20bestseller=
                    2132085249;
    /**
     * International bestselling author
     */
    public static final int temp_lokalise_International20bestselling20author=
                    2132085250;
    /**
     * International bestselling series
     */
    public static final int temp_lokalise_International20bestselling20series=
                    2132085251;
    /**
     * Internet
     */
    public static final int temp_lokalise_Internet=2132085252;
    /**
     * Inuktitut
     */
    public static final int temp_lokalise_Inuktitut=2132085253;
    /**
     * Inupiaq
     */
    public static final int temp_lokalise_Inupiaq=2132085254;
    /**
     * Iranian Persian; Parsi
     */
    public static final int temp_lokalise_Iranian20Persian3b20Parsi=
                    2132085255;
    /**
     * Iranian languages
     */
    public static final int temp_lokalise_Iranian20languages=
                    2132085256;
    /**
     * Irish
     */
    public static final int temp_lokalise_Irish=2132085257;
    /**
     * Irish Language
     */
    public static final int temp_lokalise_Irish20Language=2132085258;
    /**
     * Irish, Middle (ca. 1100-1550)
     */
    public static final int temp_lokalise_Irish2c20Middle2028ca2e2011002d155029=
                    2132085259;
    /**
     * Irish, Old (to 1100)
     */
    public static final int temp_lokalise_Irish2c20Old2028to20110029=
                    2132085260;
    /**
     * Iroquoian languages
     */
    public static final int temp_lokalise_Iroquoian20languages=
                    2132085261;
    /**
     * Islam
     */
    public static final int temp_lokalise_Islam=2132085262;
    /**
     * Islands of the Atlantic
     */
    public static final int temp_lokalise_Islands20of20the20Atlantic=
                    2132085263;
    /**
     * Islands of the Indian Ocean
     */
    public static final int temp_lokalise_Islands20of20the20Indian20Ocean=
                    2132085264;
    /**
     * Italian
     */
    public static final int temp_lokalise_Italian=2132085265;
    /**
     * Japanese
     */
    public static final int temp_lokalise_Japanese=2132085266;
    /**
     * Javanese
     */
    public static final int temp_lokalise_Javanese=2132085267;
    /**
     * Jokes
     */
    public static final int temp_lokalise_Jokes=2132085268;
    /**
     * Judaism
     */
    public static final int temp_lokalise_Judaism=2132085269;
    /**
     * Judeo-Arabic
     */
    public static final int temp_lokalise_Judeo2dArabic=2132085270;
    /**
     * Judeo-Persian
     */
    public static final int temp_lokalise_Judeo2dPersian=2132085271;
    /**
     * Junior eAudiobook Highlights
     */
    public static final int temp_lokalise_Junior20eAudiobook20Highlights=
                    2132085272;
    /**
     * Junior eBook Highlights
     */
    public static final int temp_lokalise_Junior20eBook20Highlights=
                    2132085273;
    /**
     * Kabardian (Circassian)
     */
    public static final int temp_lokalise_Kabardian2028Circassian29=
                    2132085274;
    /**
     * Kabyle
     */
    public static final int temp_lokalise_Kabyle=2132085275;
    /**
     * Kachin; Jingpho
     */
    public static final int temp_lokalise_Kachin3b20Jingpho=2132085276;
    /**
     * Kale2tdlisut; Greenlandic
     */
    public static final int temp_lokalise_Kale2tdlisut3b20Greenlandic=
                    2132085277;
    /**
     * Kalmyk
     */
    public static final int temp_lokalise_Kalmyk=2132085278;
    /**
     * Kamba
     */
    public static final int temp_lokalise_Kamba=2132085279;
    /**
     * Kannada
     */
    public static final int temp_lokalise_Kannada=2132085280;
    /**
     * Kanuri
     */
    public static final int temp_lokalise_Kanuri=2132085281;
    /**
     * Kara-Kalpak
     */
    public static final int temp_lokalise_Kara2dKalpak=2132085282;
    /**
     * Karachay-Balkar
     */
    public static final int temp_lokalise_Karachay2dBalkar=2132085283;
    /**
     * Karaim
     */
    public static final int temp_lokalise_Karaim=2132085284;
    /**
     * Karelian
     */
    public static final int temp_lokalise_Karelian=2132085285;
    /**
     * Karen languages
     */
    public static final int temp_lokalise_Karen20languages=2132085286;
    /**
     * Kashmiri
     */
    public static final int temp_lokalise_Kashmiri=2132085287;
    /**
     * Kashubian
     */
    public static final int temp_lokalise_Kashubian=2132085288;
    /**
     * Kawi
     */
    public static final int temp_lokalise_Kawi=2132085289;
    /**
     * Kazakh
     */
    public static final int temp_lokalise_Kazakh=2132085290;
    /**
     * Khasi
     */
    public static final int temp_lokalise_Khasi=2132085291;
    /**
     * Khoisan languages
     */
    public static final int temp_lokalise_Khoisan20languages=
                    2132085292;
    /**
     * Khotanese; Sakan
     */
    public static final int temp_lokalise_Khotanese3b20Sakan=
                    2132085293;
    /**
     * Kikuyu; Gikuyu
     */
    public static final int temp_lokalise_Kikuyu3b20Gikuyu=2132085294;
    /**
     * Kimbundu
     */
    public static final int temp_lokalise_Kimbundu=2132085295;
    /**
     * Kinyarwanda
     */
    public static final int temp_lokalise_Kinyarwanda=2132085296;
    /**
     * Kirghiz; Kyrgyz
     */
    public static final int temp_lokalise_Kirghiz3b20Kyrgyz=
                    2132085297;
    /**
     * Klingon; tlhIngan-Hol
     */
    public static final int temp_lokalise_Klingon3b20tlhIngan2dHol=
                    2132085298;
    /**
     * Komi
     */
    public static final int temp_lokalise_Komi=2132085299;
    /**
     * Kongo
     */
    public static final int temp_lokalise_Kongo=2132085300;
    /**
     * Konkani
     */
    public static final int temp_lokalise_Konkani=2132085301;
    /**
     * Korean
     */
    public static final int temp_lokalise_Korean=2132085302;
    /**
     * Kpelle
     */
    public static final int temp_lokalise_Kpelle=2132085303;
    /**
     * Kru languages
     */
    public static final int temp_lokalise_Kru20languages=2132085304;
    /**
     * Kuanyama
     */
    public static final int temp_lokalise_Kuanyama=2132085305;
    /**
     * Kumyk
     */
    public static final int temp_lokalise_Kumyk=2132085306;
    /**
     * Kurdish
     */
    public static final int temp_lokalise_Kurdish=2132085307;
    /**
     * Kurukh
     */
    public static final int temp_lokalise_Kurukh=2132085308;
    /**
     * Kusaiean (Caroline Islands)
     */
    public static final int temp_lokalise_Kusaiean2028Caroline20Islands29=
                    2132085309;
    /**
     * Kutenai
     */
    public static final int temp_lokalise_Kutenai=2132085310;
    /**
     * Kvensk
     */
    public static final int temp_lokalise_Kvensk=2132085311;
    /**
     * LGBTQI+
     */
    public static final int temp_lokalise_LGBTQI2b=2132085312;
    /**
     * Ladino
     */
    public static final int temp_lokalise_Ladino=2132085313;
    /**
     * Lahnda
     */
    public static final int temp_lokalise_Lahnda=2132085314;
    /**
     * Lamba
     */
    public static final int temp_lokalise_Lamba=2132085315;
    /**
     * Land Dayak languages
     */
    public static final int temp_lokalise_Land20Dayak20languages=
                    2132085316;
    /**
     * Language
     */
    public static final int temp_lokalise_Language=2132085317;
    /**
     * Language & Grammar
     */
    public static final int temp_lokalise_Language202620Grammar=
                    2132085318;
    /**
     * Language Learning
     */
    public static final int temp_lokalise_Language20Learning=
                    2132085319;
    /**
     * Language Learning - African Languages
     */
    public static final int temp_lokalise_Language20Learning202d20African20Languages=
                    2132085320;
    /**
     * Language Learning - Ancient Languages
     */
    public static final int temp_lokalise_Language20Learning202d20Ancient20Languages=
                    2132085321;
    /**
     * Language Learning - Arabic
     */
    public static final int temp_lokalise_Language20Learning202d20Arabic=
                    2132085322;
    /**
     * Language Learning - Baltic Languages
     */
    public static final int temp_lokalise_Language20Learning202d20Baltic20Languages=
                    2132085323;
    /**
     * Language Learning - Celtic Languages
     */
    public static final int temp_lokalise_Language20Learning202d20Celtic20Languages=
                    2132085324;
    /**
     * Language Learning - Chinese
     */
    public static final int temp_lokalise_Language20Learning202d20Chinese=
                    2132085325;
    /**
     * Language Learning - Creole Languages
     */
    public static final int temp_lokalise_Language20Learning202d20Creole20Languages=
                    2132085326;
    /**
     * Language Learning - Czech
     */
    public static final int temp_lokalise_Language20Learning202d20Czech=
                    2132085327;
    /**
     * Language Learning - Danish
     */
    public static final int temp_lokalise_Language20Learning202d20Danish=
                    2132085328;
    /**
     * Language Learning - Dutch
     */
    public static final int temp_lokalise_Language20Learning202d20Dutch=
                    2132085329;
    /**
     * Language Learning - English
     */
    public static final int temp_lokalise_Language20Learning202d20English=
                    2132085330;
    /**
     * Language Learning - English as a Second Language
     */
    public static final int temp_lokalise_Language20Learning202d20English20as20a20Second20Language=
                    2132085331;
    /**
     * Language Learning - Finnish
     */
    public static final int temp_lokalise_Language20Learning202d20Finnish=
                    2132085332;
    /**
     * Language Learning - French
     */
    public static final int temp_lokalise_Language20Learning202d20French=
                    2132085333;
    /**
     * Language Learning - General
     */
    public static final int temp_lokalise_Language20Learning202d20General=
                    2132085334;
    /**
     * Language Learning - German
     */
    public static final int temp_lokalise_Language20Learning202d20German=
                    2132085335;
    /**
     * Language Learning - Greek
     */
    public static final int temp_lokalise_Language20Learning202d20Greek=
                    2132085336;
    /**
     * Language Learning - Greek (Modern)
     */
    public static final int temp_lokalise_Language20Learning202d20Greek2028Modern29=
                    2132085337;
    /**
     * Language Learning - Hebrew
     */
    public static final int temp_lokalise_Language20Learning202d20Hebrew=
                    2132085338;
    /**
     * Language Learning - Hindi
     */
    public static final int temp_lokalise_Language20Learning202d20Hindi=
                    2132085339;
    /**
     * Language Learning - Hungarian
     */
    public static final int temp_lokalise_Language20Learning202d20Hungarian=
                    2132085340;
    /**
     * Language Learning - Indic Languages
     */
    public static final int temp_lokalise_Language20Learning202d20Indic20Languages=
                    2132085341;
    /**
     * Language Learning - Indonesian
     */
    public static final int temp_lokalise_Language20Learning202d20Indonesian=
                    2132085342;
    /**
     * Language Learning - Italian
     */
    public static final int temp_lokalise_Language20Learning202d20Italian=
                    2132085343;
    /**
     * Language Learning - Japanese
     */
    public static final int temp_lokalise_Language20Learning202d20Japanese=
                    2132085344;
    /**
     * Language Learning - Korean
     */
    public static final int temp_lokalise_Language20Learning202d20Korean=
                    2132085345;
    /**
     * Language Learning - Latin
     */
    public static final int temp_lokalise_Language20Learning202d20Latin=
                    2132085346;
    /**
     * Language Learning - Miscellaneous
     */
    public static final int temp_lokalise_Language20Learning202d20Miscellaneous=
                    2132085347;
    /**
     * Language Learning - Multi-Language Dictionaries
     */
    public static final int temp_lokalise_Language20Learning202d20Multi2dLanguage20Dictionaries=
                    2132085348;
    /**
     * Language Learning - Multi-Language Phrasebooks
     */
    public static final int temp_lokalise_Language20Learning202d20Multi2dLanguage20Phrasebooks=
                    2132085349;
    /**
     * Language Learning - Native American Languages
     */
    public static final int temp_lokalise_Language20Learning202d20Native20American20Languages=
                    2132085350;
    /**
     * Language Learning - Norwegian
     */
    public static final int temp_lokalise_Language20Learning202d20Norwegian=
                    2132085351;
    /**
     * Language Learning - Oceanic & Australian Languages
     */
    public static final int temp_lokalise_Language20Learning202d20Oceanic202620Australian20Languages=
                    2132085352;
    /**
     * Language Learning - Old & Middle English
     */
    public static final int temp_lokalise_Language20Learning202d20Old202620Middle20English=
                    2132085353;
    /**
     * Language Learning - Persian
     */
    public static final int temp_lokalise_Language20Learning202d20Persian=
                    2132085354;
    /**
     * Language Learning - Polish
     */
    public static final int temp_lokalise_Language20Learning202d20Polish=
                    2132085355;
    /**
     * Language Learning - Portuguese
     */
    public static final int temp_lokalise_Language20Learning202d20Portuguese=
                    2132085356;
    /**
     * Language Learning - Romance Languages (Other)
     */
    public static final int temp_lokalise_Language20Learning202d20Romance20Languages2028Other29=
                    2132085357;
    /**
     * Language Learning - Russian
     */
    public static final int temp_lokalise_Language20Learning202d20Russian=
                    2132085358;
    /**
     * Language Learning - Scandinavian Languages (Other)
     */
    public static final int temp_lokalise_Language20Learning202d20Scandinavian20Languages2028Other29=
                    2132085359;
    /**
     * Language Learning - Serbian & Croatian
     */
    public static final int temp_lokalise_Language20Learning202d20Serbian202620Croatian=
                    2132085360;
    /**
     * Language Learning - Slavic Languages (Other)
     */
    public static final int temp_lokalise_Language20Learning202d20Slavic20Languages2028Other29=
                    2132085361;
    /**
     * Language Learning - Southeast Asian Languages
     */
    public static final int temp_lokalise_Language20Learning202d20Southeast20Asian20Languages=
                    2132085362;
    /**
     * Language Learning - Spanish
     */
    public static final int temp_lokalise_Language20Learning202d20Spanish=
                    2132085363;
    /**
     * Language Learning - Swahili
     */
    public static final int temp_lokalise_Language20Learning202d20Swahili=
                    2132085364;
    /**
     * Language Learning - Swedish
     */
    public static final int temp_lokalise_Language20Learning202d20Swedish=
                    2132085365;
    /**
     * Language Learning - Turkish & Turkic Languages
     */
    public static final int temp_lokalise_Language20Learning202d20Turkish202620Turkic20Languages=
                    2132085366;
    /**
     * Language Learning - Vietnamese
     */
    public static final int temp_lokalise_Language20Learning202d20Vietnamese=
                    2132085367;
}
