/*
 * Holds small standalone helpers: a straight-line distance between two points, a linear blend
 * between two floats, and a locale-dependent list of short quote strings. The two numeric helpers
 * are static, keep no state and do not depend on each other. getQuotes reads the JVM default
 * locale on every call, picks one hard-coded array by its language code, and falls back to the
 * English list for any code without its own case. Nothing is cached, so callers see a changed
 * default locale on their next call.
 */
package ads;

import java.util.Locale;

/**
 * Has no fields, so instances share no state and any number of them behave the same; only
 * getQuotes needs an instance.
 */
public class QuoteUtil {

    /**
     * Returns the Euclidean distance from (x1, y1) to (x2, y2); for example (0, 0) to (3, 4) gives
     * hypot(3, 4) = 5. Swapping the two points gives the same result, because each difference is
     * squared inside hypot.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        // Math.hypot works in double and avoids the overflow or underflow that squaring large or
        // tiny differences directly could cause; the cast then narrows the result back to float,
        // which can lose precision for very large distances.
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Builds and returns a new array on every call, so a caller may change or keep the result
     * without affecting later calls. The result depends only on the default locale's language, and
     * its length is not fixed: lists hold 9, 10, 11 or 12 entries, so a caller picking an entry
     * must bound its index by data.length rather than by a constant.
     */
    public String[] getQuotes() {
        // getLanguage gives a lowercase ISO 639 language code such as "fr" or "ja", without the
        // country or variant, so for example French in France and French in Canada reach the same
        // case below.
        String language = Locale.getDefault().getLanguage();
        // Every branch of the switch, including default, assigns this before it is returned, so
        // the compiler accepts it as definitely assigned and the method never returns null.
        String[] data;
        // A switch on a String compares with equals, so the match is case-sensitive; that works
        // here because getLanguage returns lowercase codes and every case label is lowercase.
        switch (language) {
            // Case for language code "hi"; its array has 10 entries, valid indexes 0 to 9.
            case "hi":
                data = new String[]{
                        ("जब हम अपने उन साथियों के बारे में सोचते हैं जो हमें छोड़कर चले गए हैं, तो हमें दोगुना अकेलापन महसूस होता है"),
                        ("जितना मजबूत, उतना ही अकेला"),
                        ("अकेलापन डरावना है, लेकिन यह उतना डरावना नहीं है जितना कि जब आप एक साथ होते हैं तो अकेलापन महसूस होता है"),
                        ("मुझे एकांत से बेहतर साथी कभी नहीं मिला"),
                        ("सभी जीवन की सबसे बड़ी खुशी व्यस्त एकांत है"),
                        ("अकेले रहना अकेलापन नहीं है, किसी को याद करना अकेलापन है"),
                        ("जो लोग बहुत लंबे समय तक अकेले रहते हैं उन्हें प्यार करने और प्यार करने की आदत नहीं होगी"),
                        ("अकेलापन वह रास्ता है जिसका उपयोग भाग्य लोगों को अपनी ओर ले जाने के लिए करता है"),
                        ("जब आप तैयार हों तब प्यार करें, जब आप अकेले हों तो प्यार न करें"),
                        ("अपने आप से दोस्ती करो, और दूसरे आएंगे")};
                // Each break ends its case; without it control would fall into the next case and
                // replace data with that case's array, so every language would end up with
                // whatever the last case before a break assigned.
                break;

            // Case for language code "zh"; its array has 9 entries, indexes 0 to 8, one fewer than
            // the English fallback.
            case "zh":
                data = new String[]{
                        ("一个人不开心总比和别人不开心要好得多——到目前为止"),
                        ("笑，世界和你一起笑，打鼾，你一个人睡"),
                        ("与人群站在一起很容易 独自站立需要勇气"),
                        ("有时候，你需要一个人呆着。 不是孤独，而是享受做自己的空闲时间"),
                        ("有时，您只需要休息一下。 在一个美丽的地方。 独自的。 弄清楚一切"),
                        ("终于发现独自一人是多么孤独，真是一个惊喜"),
                        ("随着年龄的增长，我越来越习惯独处"),
                        ("孤独为生活增添了美感。 它对日落进行特殊燃烧，使夜间空气闻起来更香"),
                        ("一旦你开始热爱自己的存在，你就不再追逐生活中的人")};
                break;

            // Case for language code "th"; its array has 9 entries, indexes 0 to 8.
            case "th":
                data = new String[]{
                        ("อยู่คนเดียวไม่มีความสุข ดีกว่าไม่มีความสุขกับใคร — จนถึงตอนนี้"),
                        ("หัวเราะและโลกหัวเราะกับคุณ กรนและคุณนอนคนเดียว"),
                        ("ยืนท่ามกลางฝูงชนได้ง่าย ต้องกล้ายืนคนเดียว"),
                        ("บางครั้งคุณต้องอยู่คนเดียว ไม่ต้องเหงา แต่ให้สนุกกับเวลาว่างที่เป็นตัวเอง"),
                        ("บางครั้งคุณแค่ต้องการหยุดพัก ในสถานที่ที่สวยงาม ลำพัง. ที่จะคิดออกทุกอย่าง"),
                        ("ช่างน่าประหลาดใจเหลือเกินที่ในที่สุดก็พบว่าการอยู่คนเดียวอย่างไม่เหงานั้นเป็นอย่างไร"),
                        ("พออายุมากขึ้น อยู่คนเดียวสบายใจขึ้น"),
                        ("ความเหงาเพิ่มความสวยงามให้กับชีวิต ทำให้เกิดการเผาไหม้เป็นพิเศษเมื่อพระอาทิตย์ตกและทำให้อากาศตอนกลางคืนมีกลิ่นที่ดีขึ้น"),
                        ("เมื่อคุณเริ่มรักการมีอยู่ของคุณ คุณจะหยุดไล่ตามผู้คนในชีวิตของคุณ")};
                break;

            // Case for language code "km"; its array literal has 9 entries, the same count as the
            // "th" case above.
            case "km":
                data = new String[]{
                        ("อยู่คนเดียวไม่มีความสุข ดีกว่าไม่มีความสุขกับใคร — จนถึงตอนนี้"),
                        ("หัวเราะและโลกหัวเราะกับคุณ กรนและคุณนอนคนเดียว"),
                        ("ยืนท่ามกลางฝูงชนได้ง่าย ต้องกล้ายืนคนเดียว"),
                        ("บางครั้งคุณต้องอยู่คนเดียว ไม่ต้องเหงา แต่ให้สนุกกับเวลาว่างที่เป็นตัวเอง"),
                        ("บางครั้งคุณแค่ต้องการหยุดพัก ในสถานที่ที่สวยงาม ลำพัง. ที่จะคิดออกทุกอย่าง"),
                        ("ช่างน่าประหลาดใจเหลือเกินที่ในที่สุดก็พบว่าการอยู่คนเดียวอย่างไม่เหงานั้นเป็นอย่างไร"),
                        ("พออายุมากขึ้น อยู่คนเดียวสบายใจขึ้น"),
                        ("ความเหงาเพิ่มความสวยงามให้กับชีวิต ทำให้เกิดการเผาไหม้เป็นพิเศษเมื่อพระอาทิตย์ตกและทำให้อากาศตอนกลางคืนมีกลิ่นที่ดีขึ้น"),
                        ("เมื่อคุณเริ่มรักการมีอยู่ของคุณ คุณจะหยุดไล่ตามผู้คนในชีวิตของคุณ")};
                break;

            // Case for language code "bn"; its array has 9 entries, indexes 0 to 8.
            case "bn":
                data = new String[]{
                        ("কারো সাথে অসুখী হওয়ার চেয়ে একা অসুখী হওয়া অনেক ভালো - এখন পর্যন্ত"),
                        ("হাসুন এবং বিশ্ব আপনার সাথে হাসে, নাক ডাকে এবং আপনি একা ঘুমান"),
                        ("ভিড়ের সাথে দাঁড়ানো সহজ, একা দাঁড়াতে সাহস লাগে"),
                        ("কখনও কখনও, আপনাকে একা থাকতে হবে। নিঃসঙ্গ হওয়ার জন্য নয়, নিজের অবসর সময়টাকে উপভোগ করার জন্য"),
                        ("কখনও কখনও, আপনি শুধু একটি বিরতি প্রয়োজন. একটি সুন্দর জায়গায়. একা। সবকিছু বের করার জন্য"),
                        ("কি এক সুন্দর আশ্চর্য অবশেষে আবিষ্কার কিভাবে নিঃসঙ্গ একা থাকা হতে পারে"),
                        ("বয়স বাড়ার সাথে সাথে আমি একা থাকতে আরও বেশি স্বাচ্ছন্দ্যবোধ করি"),
                        ("একাকীত্ব জীবনের সৌন্দর্য যোগ করে। এটি সূর্যাস্তে একটি বিশেষ বার্ন রাখে এবং রাতের বাতাসের গন্ধকে আরও ভাল করে তোলে"),
                        ("একবার আপনি আপনার নিজের উপস্থিতি ভালবাসতে শুরু করলে, আপনি আপনার জীবনে লোকেদের তাড়া করা বন্ধ করবেন")};
                break;

            // Case for language code "in"; its array has 10 entries. A locale that reports a
            // different code for the same language does not match this label and gets the English
            // default instead.
            case "in":
                data = new String[]{
                        ("Ketika kita memikirkan teman-teman kita yang telah meninggalkan kita, kita merasa sangat kesepian"),
                        ("Semakin kuat, semakin kesepian"),
                        ("Kesepian memang menakutkan, tapi tidak seseram merasa kesepian saat bersama"),
                        ("Aku tidak pernah menemukan pendamping yang lebih baik dari kesendirian"),
                        ("Kebahagiaan terbesar dari semua kehidupan adalah kesendirian yang sibuk"),
                        ("Sendiri itu tidak sepi, mengingat seseorang itu kesepian"),
                        ("Orang yang terlalu lama kesepian tidak akan memiliki kebiasaan mencintai dan dicintai"),
                        ("Kesepian adalah jalan yang takdir coba gunakan untuk menuntun orang menuju dirinya sendiri"),
                        ("Cintai saat kamu siap, jangan cintai saat kamu kesepian"),
                        ("Bertemanlah dengan dirimu sendiri, dan orang lain akan datang")
                };

                // Ends the "in" case; the blank line and the separate closing brace above it do
                // not change the array, which still has 10 entries.
                break;

            // Case for language code "it"; its array has 10 entries, indexes 0 to 9.
            case "it":
                data = new String[]{
                        ("Quando pensiamo ai nostri compagni che ci hanno lasciato, ci sentiamo doppiamente soli"),
                        ("Più forte, più solo"),
                        ("La solitudine fa paura, ma non è così spaventosa come sentirsi soli quando siete insieme"),
                        ("Non ho mai trovato un compagno migliore della solitudine"),
                        ("La più grande felicità di tutta la vita è la solitudine occupata"),
                        ("Essere soli non è solo, ricordare che qualcuno è solo"),
                        ("Le persone che sono sole per troppo tempo non avranno l'abitudine di amare ed essere amate"),
                        ("La solitudine è la strada che il destino cerca di seguire per condurre le persone a se stesse"),
                        ("Ama quando sei pronto, non amare quando sei solo"),
                        ("Sii amico di te stesso e gli altri verranno")};
                break;

            // Case for language code "ru"; its array has 11 entries, indexes 0 to 10, one more
            // than the English fallback.
            case "ru":
                data = new String[]{
                        ("Да, говорят, что неудачи делают нас сильнее, но трудно дышать, когда в тебя никто не верит."),
                        ("Только боль мне напоминает о том, что ты был в моей жизни."),
                        ("Будешь сидеть и грустить до тех пор, пока не поймешь, что твою жизнь кроме тебя никто не раскрасит."),
                        ("В жизни бывают минуты, когда в глазах нет слез, а в сердце — целое море."),
                        ("Ощутимо лишь горе. А счастье можно осознать, только когда его у тебя отняли."),
                        ("Не только плохие воспоминания заставляют грустить, но и самые лучшие, которые не повторятся..."),
                        ("Мне печально. Но я уже привыкла."),
                        ("Совсем не больно, когда не взаимно. Больней когда взаимно, но не суждено!"),
                        ("Грусть будет, когда мы умрем, а пока будет радость."),
                        ("Грустно ведь не потому, что ничего не стало, а потому, что мы знаем, что могло бы быть."),
                        ("Только в браке не бывает грусти, потому что в нем нет и счастья.")};
                break;

            // Case for language code "ar"; its array has 10 entries. The strings are stored in
            // logical order, and any right-to-left layout is left to whatever displays them.
            case "ar":
                data = new String[]{
                        ("عندما نفكر في رفاقنا الذين تركونا ، نشعر بالوحدة المزدوجة"),
                        ("أقوى ، وأكثر وحيدا"),
                        ("الوحدة مخيفة ، لكنها ليست مخيفة مثل الشعور بالوحدة عندما تكونان معًا"),
                        ("لم أجد مطلقًا رفيقًا أفضل من العزلة"),
                        ("أعظم سعادة في الحياة هي العزلة المشغولة"),
                        ("أن تكون وحيدًا ليس وحيدًا ، فتذكر شخص ما هو وحيد"),
                        ("الأشخاص الذين يشعرون بالوحدة لفترة طويلة لن يكون لديهم عادة الحب والمحبة"),
                        ("الوحدة هي المسار الذي يحاول القدر استخدامه لقيادة الناس إلى أنفسهم"),
                        ("أحب عندما تكون مستعدًا ، لا تحب عندما تكون وحيدًا"),
                        ("كن صديقًا لنفسك ، وسيأتي الآخرون")};
                break;

            // Case for language code "pl"; its array has 10 entries, indexes 0 to 9.
            case "pl":
                data = new String[]{
                        ("Kiedy myślimy o naszych towarzyszach, którzy nas opuścili, czujemy się podwójnie samotni"),
                        ("Im silniejszy, tym bardziej samotny"),
                        ("Samotność jest przerażająca, ale nie tak przerażająca jak uczucie osamotnienia, gdy jesteście razem"),
                        ("Nigdy nie znalazłem lepszego towarzysza niż samotność"),
                        ("Największym szczęściem w życiu jest zabiegana samotność"),
                        ("Samotność nie jest samotna, pamiętanie, że ktoś jest samotny"),
                        ("Osoby zbyt długo samotne nie będą miały zwyczaju kochania i bycia kochanym"),
                        ("Samotność jest ścieżką, którą los próbuje wykorzystać, aby doprowadzić ludzi do siebie"),
                        ("Kochaj, kiedy jesteś gotowy, nie kochaj, kiedy jesteś samotny"),
                        ("Zaprzyjaźnij się ze sobą, a inni przyjdą")};
                break;

            // Case for language code "tr"; its array has 9 entries, indexes 0 to 8.
            case "tr":
                data = new String[]{
                        ("En acısı da birini sevdiğinizde, sevdiğinizde ama o kişiyle olamadığınızda, o kişiye duygularınızı ifade edemediğinizde."),
                        ("Mesafe yeterince uzak ve zaman yeterince uzun olduğu sürece, ne kadar tanıdık olursa olsun, garipleşecek."),
                        ("Yalnız hissettiğinizde birbirinizden faydalanmayın, sonra yerleştiğinizi gördüğünüzde gözünüzü kapatın."),
                        ("Bu gece, yarın gece, sonraki gece… ..hiç hatırlamadığım birini özlüyorum"),
                        ("Bu kadar dikkatsiz olduğun için birine teşekkür ederim, bu yüzden nerede durmam gerektiğini biliyorum"),
                        ("En son senin için ağladım. Ağlamayı ve sevmeyi bırakacağım"),
                        ("En soğuk, kış geldiğinde değil, bir zamanlar her şeyi düşündüğünüz kişinin yüzeysel kayıtsızlığıdır."),
                        ("Birini seni sevmeye zorlamak çok zor. Ve kendini birini sevmekten vazgeçmeye zorlamak daha da zor"),
                        ("Gün sahte gülüşlerin taçlandığı an..")};
                break;

            // Case for language code "uk"; at 12 entries, indexes 0 to 11, this is the longest
            // list in the method.
            case "uk":
                data = new String[]{
                        ("Депресія - це коли ваше життя стає схожим на сумний чорно-білий мультфільм."),
                        ("Доброго ранку настане, я знаю .."),
                        ("Відносини не повинні залежати від настрою ..."),
                        ("Термін придатності поганого настрою закінчився."),
                        ("сидиш в настрої, а потім одна пісня і все. немає настрою"),
                        ("На зміни твого настрою у мене алергія!!"),
                        ("Я не злопам'ятний і не злий. Я просто байдужий."),
                        ("Дванадцять пар однакових чорних шкарпеток - запорука гарного настрою та впевненості в собі."),
                        ("Настрій похмурий, хмарний можливі грози."),
                        ("Треба припинити всі ці песимістичні настрої."),
                        ("Настрій паршивий, але моє місце під сонцем прошу не займати!"),
                        ("Краще дощ на вулиці, ніж на душі")};
                break;

            // Case for language code "es"; its array has 10 entries, indexes 0 to 9.
            case "es":
                data = new String[]{
                        ("Cuando aprendas a amar a las personas por cómo son y que la riqueza emocional es mucho mejor que el dinero, lograrás ser realmente feliz"),
                        ("El momento perfecto no existe. Bueno, sí, es aquí y ahora, así que no esperes más para hacer eso que tanto deseas"),
                        ("El amor es hermoso, sobre todo si es correspondido"),
                        ("A veces, las personas no necesitan palabras para decir lo que sienten. Con una mirada podemos decirlo todo"),
                        ("Los años hacen que cada pequeño instante vivido se vuelva inmenso"),
                        ("No hay mejor remedio para la tristeza que el amor y una sonrisa"),
                        ("Paz interior y libertad van unidas de la mano, ya que para sentirte a gusto contigo mismo necesitas ser libre"),
                        ("Las cosas más importantes que pasarán por tu vida no son materiales"),
                        ("Antes de entender a otros procuro entenderme a mí misma"),
                        ("Mi vida es maravillosa y nadie cambiará esa realidad")};

                break;

            // Case for language code "de"; its array has 10 entries, indexes 0 to 9.
            case "de":
                data = new String[]{
                        ("Ich habe nur eine Schwäche. Nämlich dich."),
                        ("Ich sitze hier und denk an dich! Es fällt mir ein, ich liebe dich!"),
                        ("Meine Liebe zu dir ist so groß und weit wie die Unendlichkeit."),
                        ("Wo in Wille ist, ist auch ein Weg."),
                        ("Glücklich ist, wer vergißt, was doch nicht zu ändern ist."),
                        ("Ich sag es kurz in einem Satz: Du bist mein allergrößter Schatz!"),
                        ("Ich liebe Dich, Dich liebe ich. Das liebste für Dich. In liebe, ICH."),
                        ("Bist Du einsam ohne mich? Stell Dir vor, ich knuddel Dich."),
                        ("Wer nicht hören will, muss fühlen"),
                        ("Eine Schwalbe macht noch keinen Sommer")};
                break;

            // Case for language code "fr"; its array has 10 entries, indexes 0 to 9.
            case "fr":
                data = new String[]{
                        ("Parfois, une rencontre peut changer notre vie"),
                        ("L’avis des autres est la vie des autres"),
                        ("Faites attention à ce que vous voulez car vous l’aurez"),
                        ("La confiance est comme une gomme, elle rétrécit de plus en plus après une erreur"),
                        ("Les routes difficiles conduisent souvent à de belles destinations"),
                        ("Le bonheur c’est profiter de chaque petit moment avec sa famille"),
                        ("Tous pour un, un pour tous"),
                        ("Suiver votre coeur"),
                        ("Si tu n’aimes pas ce que tu récoltes. Alors change ce que tu sèmes"),
                        ("L’expérience, ce n’est pas ce qui nous arrive, c’est ce que nous faisons avec ce qui nous arrive")};
                break;

            // Case for language code "ja"; its array has 10 entries. The second entry starts with
            // a space, so a caller that compares or lays out text exactly will see that leading
            // character.
            case "ja":
                data = new String[]{
                        ("雲の向こうは、いつも青空"),
                        (" 変革せよ。変革を迫られる前に"),
                        ("夢見ることができれば、それは実現できる"),
                        ("自分の生きる人生を愛せ。自分の愛する人生を生きろ"),
                        ("私の人生は楽しくなかった。だから私は自分の人生を創造したの"),
                        ("幸せになりたいのなら、なりなさい"),
                        ("母の愛はいつまでも強い"),
                        ("感謝の気持ちは、古い友情を温め、新たな友情も生み出す"),
                        ("どんなに暗くても、星は輝いている"),
                        ("失敗なんてありえないと信じて、やってみるんだ")};
                break;

            // Case for language code "ko"; its array literal has 10 entries, and the same string
            // appears at index 5 and index 9, so a random pick returns it twice as often as the
            // others.
            case "ko":
                data = new String[]{
                        ("성공하는 비결은 목적을 바꾸지 않는것이다"),
                        ("강한 이의 슬픔은 아름답다"),
                        ("시 냇물이 얕아도 깊은 것으로 생각하고 건라"),
                        ("너가 나를 사랑해줄 때까지 기다릴게"),
                        ("너는 내 전부야"),
                        ("나는 당신의 마음을 잡고 하나가되고 싶어요"),
                        ("용서하는 것은 좋은 일이나 잊어버리는 것이 가장 좋다"),
                        ("행복이란 어느 때나 노력의 대가이다"),
                        ("열정이 있으면 꼭 만난다"),
                        ("나는 당신의 마음을 잡고 하나가되고 싶어요")};
                break;

            // Case for language code "pt"; its array has 10 entries, indexes 0 to 9.
            case "pt":
                data = new String[]{
                        ("Acredite nos valores e na força que a sua família lhe transmitiu"),
                        ("É tudo o que precisamos!"),
                        ("A melhor coisa da vida é amar e ser amado"),
                        ("Se o amor é fantasia, eu me encontro ultimamente em pleno carnaval"),
                        ("É melhor sofrer junto do que ser feliz sozinho"),
                        ("A medida do amor é amar sem medida"),
                        ("Amar é admirar com o coração. Admirar é amar com o cérebro"),
                        ("Os sensíveis sofrem mais, mas amam mais e sonham mais"),
                        ("Para estar junto não é preciso estar perto, e sim do lado de dentro"),
                        ("De tudo ao meu amor serei atento")};
                break;

            // Case for language code "vi"; its array has 10 entries, indexes 0 to 9.
            case "vi":
                data = new String[]{
                        ("Khi nghĩ về những người bạn đồng hành đã rời ta, chúng ta cảm thấy cô đơn gấp đôi"),
                        ("Càng mạnh mẽ, càng cô độc"),
                        ("Sự cô độc thật đáng sợ, nhưng không đáng sợ bằng cảm thấy cô đơn khi đang ở bên nhau"),
                        ("Tôi chưa bao giờ tìm thấy người bạn đồng hành nào tốt hơn sự cô độc"),
                        ("Niềm hạnh phúc to lớn nhất của mọi cuộc đời là sự cô độc bận rộn"),
                        ("Ở một mình không cô đơn, nhớ ai đó mới cô đơn"),
                        ("Người cô đơn quá lâu sẽ không có thói quen yêu và được yêu"),
                        ("Sự cô đơn là con đường mà số phận thử dùng để dẫn dắt con người tới với chính mình"),
                        ("Hãy yêu khi bạn đã sẵn sàng, đừng yêu khi bạn thấy cô đơn quá"),
                        ("Hãy là bạn với chính mình, rồi người khác sẽ đến")};
                break;

            // "en" has its own label but falls straight through to default with no statements
            // between them, so English and every unmatched code share one array. That includes a
            // locale that reports no language at all.
            case "en":
            // default is placed last, so no other case can fall into it; moving it higher would
            // make the cases below it unreachable by fall-through order but still reachable by
            // label.
            default:
                data = new String[]{
                        ("It’s far better to be unhappy alone than unhappy with someone — so far"),
                        ("Laugh and the world laughs with you, snore and you sleep alone"),
                        ("It’s easy to stand with the crowd it takes courage to stand alone"),
                        ("Sometimes, you need to be alone. Not to be lonely, but to enjoy your free time being yourself"),
                        ("You smile, but you wanna cry. You talk, but you wanna be quiet. You pretend like you’re happy, but you aren’t"),
                        ("Sometimes, you just need a break. In a beautiful place. Alone. To figure everything out"),
                        ("What a lovely surprise to finally discover how unlonely being alone can be"),
                        ("As I get older I’m more and more comfortable being alone"),
                        ("Loneliness adds beauty to life. It puts a special burn on sunsets and makes night air smell better"),
                        ("Once you start loving your own presence, you stop chasing people in your life")};
                // This break is not needed to stop fall-through, because nothing follows in the
                // switch, but it keeps every branch in the same shape.
                break;
        }

        // data has been set by exactly one branch at this point, so the returned array always has
        // at least 9 non-null entries.
        return data;
    }

    /**
     * Blends linearly from firstFloat at fraction 0 to secondFloat at fraction 1; for example
     * lerp(10, 20, 0.25) = 10 * 0.75 + 20 * 0.25 = 7.5 + 5 = 12.5. fraction is not clamped, so
     * values below 0 or above 1 extrapolate past the ends: lerp(10, 20, 1.5) gives 25.
     */
    public static float lerp(float firstFloat, float secondFloat, float fraction) {
        // Weighting both ends as a*(1-t) + b*t returns exactly secondFloat when fraction is 1 and
        // exactly firstFloat when fraction is 0 for finite inputs, which the shorter a + (b - a) *
        // t does not always do in float arithmetic.
        return firstFloat * (1 - fraction) + secondFloat * fraction;
    }
}
